/*
 * Response shape for one page of the settlement bill list. The paging hints page_total and hasmore
 * arrive as strings, and the bills sit under datas.bill_list. Each bill is Parcelable so it can
 * travel in an Intent or Bundle. Its writeToParcel and Parcel constructor must move the same six
 * strings in the same order, with ob_no first and ob_state_image last.
 */
package com.dorrizo.fenvavex.activity.business.settlement.entity.resbody;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 说明：平台结算 账单列表
 */
public class BizSettlementListResBody {

    public String page_total;// 4
    public String hasmore; //  1
    public DatasObj datas;
    public int code;

    public static class DatasObj {

        public List<BillListObj> bill_list;

        public static class BillListObj implements Parcelable {

            public String ob_state; // "1" 账单状态：0已出账 1已确认账单 2审核中 3已支付
            public String ob_state_image;// "order_w" 账单背景状态
            public String ob_date;// "2017年08月" 账单时间
            public String ob_result_totals; // "38565.88" 结算总价
            public String ob_no; // "201708155205" 账单编号
            public String ob_pay_date;// "2017-08-08 至 2017-08-13"

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This order is the parcel layout. Adding, removing or reordering a field needs
                // the same change in BillListObj(Parcel), or values land in the wrong fields.
                dest.writeString(this.ob_no);
                dest.writeString(this.ob_result_totals);
                dest.writeString(this.ob_state);
                dest.writeString(this.ob_pay_date);
                dest.writeString(this.ob_date);
                dest.writeString(this.ob_state_image);
            }

            /**
             * Needed because declaring the Parcel constructor removes Java's implicit no-arg
             * constructor, and any code that builds a bill with new BillListObj() relies on it.
             */
            public BillListObj() {
            }

            protected BillListObj(Parcel in) {
                this.ob_no = in.readString();
                this.ob_result_totals = in.readString();
                this.ob_state = in.readString();
                this.ob_pay_date = in.readString();
                this.ob_date = in.readString();
                this.ob_state_image = in.readString();
            }

            /**
             * Android reads this static CREATOR to rebuild bills from a Parcel. newArray only
             * sizes the array and leaves its entries null.
             */
            public static final Parcelable.Creator<BillListObj> CREATOR = new Parcelable.Creator<BillListObj>() {
                @Override
                public BillListObj createFromParcel(Parcel source) {
                    return new BillListObj(source);
                }

                @Override
                public BillListObj[] newArray(int size) {
                    return new BillListObj[size];
                }
            };
        }
    }
}
