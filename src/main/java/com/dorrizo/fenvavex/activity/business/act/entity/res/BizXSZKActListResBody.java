/*
 * Maps the paged XSZK activity list response, with int code and page_total, a string hasmore and
 * activities under datas.list. Each activity is a Parcelable whose eight string fields are written
 * and read in declaration order.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.res;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BizXSZKActListResBody {

    public int code;
    public int page_total;
    public String hasmore;
    public DatasObj datas;

    public static class DatasObj {

        public List<ListObj> list;

        /**
         * 系统应用商家管理 – 促销管理 - 限时折扣列表bean
         *
         */
        public static class ListObj implements Parcelable {

            public String xianshi_id;
            public String xianshi_name;
            public String xianshi_title;
            public String xianshi_explain;
            public String start_time;
            public String end_time;
            public String editable;
            /**
             * Goods count is held as a String, so it must be parsed before any numeric use.
             */
            public String xianshi_goods_count;

            /**
             * Returns 0 because no field is a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Write order here must match the reads in the Parcel constructor; a mismatch
                // swaps values between fields silently, since every field is a string.
                dest.writeString(xianshi_id);
                dest.writeString(xianshi_name);
                dest.writeString(xianshi_title);
                dest.writeString(xianshi_explain);
                dest.writeString(start_time);
                dest.writeString(end_time);
                dest.writeString(editable);
                dest.writeString(xianshi_goods_count);
            }

            public ListObj() {
            }

            protected ListObj(Parcel in) {
                xianshi_id = in.readString();
                xianshi_name = in.readString();
                xianshi_title = in.readString();
                xianshi_explain = in.readString();
                start_time = in.readString();
                end_time = in.readString();
                editable = in.readString();
                xianshi_goods_count = in.readString();
            }

            /**
             * Parcel finds this public static CREATOR field to rebuild ListObj instances from a
             * Parcel.
             */
            public static final Creator<ListObj> CREATOR = new Creator<ListObj>() {
                @Override
                public ListObj createFromParcel(Parcel source) {
                    return new ListObj(source);
                }

                @Override
                public ListObj[] newArray(int size) {
                    return new ListObj[size];
                }
            };
        }
    }
}
