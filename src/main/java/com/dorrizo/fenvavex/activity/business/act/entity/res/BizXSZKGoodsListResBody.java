/*
 * Maps a paged goods list response; the same ListObj entries are placed in goods_arr of the
 * add-activity and add-goods request bodies. Each entry is a Parcelable that writes six strings
 * and then a selection flag, and reads them back in the same order.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.res;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BizXSZKGoodsListResBody {

    public int code;
    public int page_total;
    public String hasmore;
    public DatasObj datas;

    public static class DatasObj {

        public List<ListObj> list;

        /**
         * 系统应用商家管理 – 促销管理 - 添加限时折扣活动 - 商品列表bean
         *
         */
        public static class ListObj implements Parcelable {

            public String goods_id;
            public String xianshi_goods_id;
            public String goods_name;
            public String goods_price;
            public String xianshi_price;
            public String goods_image;

            /**
             * Selection flag held on each entry, starting false; it is kept through Parcel round
             * trips.
             */
            public boolean isSelected = false;

            protected ListObj(Parcel in) {
                goods_id = in.readString();
                xianshi_goods_id = in.readString();
                goods_name = in.readString();
                goods_price = in.readString();
                xianshi_price = in.readString();
                goods_image = in.readString();
                // Any nonzero byte reads as true, matching the 1 or 0 written by writeToParcel.
                isSelected = in.readByte() != 0;
            }

            public ListObj() {
            }

            public static final Creator<ListObj> CREATOR = new Creator<ListObj>() {
                @Override
                public ListObj createFromParcel(Parcel in) {
                    return new ListObj(in);
                }

                @Override
                public ListObj[] newArray(int size) {
                    return new ListObj[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(goods_id);
                dest.writeString(xianshi_goods_id);
                dest.writeString(goods_name);
                dest.writeString(goods_price);
                dest.writeString(xianshi_price);
                dest.writeString(goods_image);
                // Stores the boolean as one byte, 1 for true and 0 for false, after the six
                // strings.
                dest.writeByte((byte) (isSelected ? 1 : 0));
            }
        }
    }
}
