/*
 * Maps the paged MJ activity list response, with paging fields at the top level and activities
 * under datas.list. Each activity and each of its rules implements Android's Parcelable so they
 * can travel in a Parcel; because a Parcel carries values by position, writeToParcel and the
 * Parcel constructor of each class must handle fields in the same order.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.res;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BizMJActListResBody {

    /**
     * Unlike BizXSZKActListResBody, code, hasmore and page_total are all Strings here.
     */
    public String code;
    public String hasmore;
    public String page_total;
    public DatasObj datas;

    public static class DatasObj {

        public List<ListObj> list;

        /**
         * 满即送活动列表
         *
         */
        public static class ListObj implements Parcelable {

            public String mansong_id;
            // 活动标题
            public String mansong_name;
            // 活动描述
            public String remark;
            // 开始时间
            public String start_time;
            // 结束时间
            public String end_time;
            // 1 已开始，编辑无意义
            // 2 未开始，编辑有意义
            public String editable;
            // 满即送活动规格列表
            public ArrayList<RuleListObj> rule_list;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes six strings, then the rule list; the constructor below reads them in this
                // same order.
                dest.writeString(this.mansong_id);
                dest.writeString(this.mansong_name);
                dest.writeString(this.remark);
                dest.writeString(this.start_time);
                dest.writeString(this.end_time);
                dest.writeString(this.editable);
                // writeList writes a -1 count for a null list, and readList then adds nothing, so
                // a null rule_list comes back as an empty list.
                dest.writeList(this.rule_list);
            }

            public ListObj() {
            }

            protected ListObj(Parcel in) {
                this.mansong_id = in.readString();
                this.mansong_name = in.readString();
                this.remark = in.readString();
                this.start_time = in.readString();
                this.end_time = in.readString();
                this.editable = in.readString();
                // readList fills an existing list rather than returning one, so the list must be
                // created first.
                this.rule_list = new ArrayList<RuleListObj>();
                // Uses RuleListObj's class loader so Parcel can find its CREATOR and rebuild each
                // rule element.
                in.readList(this.rule_list, RuleListObj.class.getClassLoader());
            }

            /**
             * Parcel finds this public static CREATOR field to rebuild ListObj instances; without
             * it, reading one from a Parcel fails.
             */
            public static final Creator<ListObj> CREATOR = new Creator<ListObj>() {
                public ListObj createFromParcel(Parcel source) {
                    return new ListObj(source);
                }

                public ListObj[] newArray(int size) {
                    return new ListObj[size];
                }
            };

            /**
             * 满即送活动规格列表
             *
             */
            public static class RuleListObj implements Parcelable {
                public String rule_id;
                // 满多少金额
                public String price;
                // 折扣
                public String discount;

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Write order rule_id, price, discount must match the reads in the Parcel
                    // constructor below.
                    dest.writeString(this.rule_id);
                    dest.writeString(this.price);
                    dest.writeString(this.discount);
                }

                public RuleListObj() {
                }

                protected RuleListObj(Parcel in) {
                    this.rule_id = in.readString();
                    this.price = in.readString();
                    this.discount = in.readString();
                }

                public static final Creator<RuleListObj> CREATOR = new Creator<RuleListObj>() {
                    public RuleListObj createFromParcel(Parcel source) {
                        return new RuleListObj(source);
                    }

                    public RuleListObj[] newArray(int size) {
                        return new RuleListObj[size];
                    }
                };
            }
        }
    }
}
