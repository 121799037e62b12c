/*
 * Maps the paged voucher list response: an int code and page_total, a string hasmore, and voucher
 * entries under datas.list. Each entry implements Android's Parcelable; its writeToParcel and
 * Parcel constructor must process the twelve strings in one shared order, which is not the
 * declaration order.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.res;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BizVouchersListResbody {

	public int code;
	public String hasmore;
	public int page_total;
	public DatasObj datas;
	
	public static class DatasObj {
		
		public List<ListObj> list;
		
		public static class ListObj implements Parcelable {
			
			/**
			 * 代金券编号
			 */
			public String voucher_t_id;
			/**
			 * 代金券标题（店铺名称）
			 */
			public String voucher_t_title;
			/**
			 * 代金券描述
			 */
			public String voucher_t_desc;
			/**
			 * 领取开始时间
			 */
			public String voucher_t_start_date;
			/**
			 * 领取结束时间
			 */
			public String voucher_t_end_date;
			/**
			 * 代金券金额
			 */
			public String voucher_t_price;
			/**
			 * 使用条件（订单多少钱以上才能使用）
			 */
			public String voucher_t_limit;
			/**
			 * 类目数量
			 */
			public String voucher_t_total;
			/**
			 * 领取多少次
			 */
			public String voucher_t_giveout;
			/**
			 * 自定义代金券图片
			 */
			public String voucher_t_customimg;
			/**
			 * 每人可领取多少次
			 */
			public String voucher_t_eachlimit;
		    /**
		     * 修改状态
		     * 1:系统默认模板，如果更改代金券的开始时间或结束时间，删除默认设置的代金券信息，重新设置新数据
		     * 2:店铺设置的代金券并且未进入店铺代金券领取中心，无论怎么更改，都是替换原数据
		     * 空：状态除了以上两种状态，不允许用户再更改代金券默认设置
		     */
			public String editable;

			/**
			 * Returns 0 because no field is a file descriptor.
			 */
			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.voucher_t_id);
	            dest.writeString(this.voucher_t_title);
	            dest.writeString(this.voucher_t_desc);
	            dest.writeString(this.voucher_t_start_date);
	            dest.writeString(this.voucher_t_end_date);
	            dest.writeString(this.voucher_t_price);
	            dest.writeString(this.voucher_t_limit);
	            dest.writeString(this.voucher_t_total);
	            // voucher_t_customimg is written before voucher_t_giveout, the reverse of their
	            // declaration order; the reads below follow this same order, so the two values
	            // land in the right fields.
	            dest.writeString(this.voucher_t_customimg);
	            dest.writeString(this.voucher_t_giveout);
	            dest.writeString(this.voucher_t_eachlimit);
	            dest.writeString(this.editable);
			}
			
			public ListObj() {
			}
			
			/**
			 * Reads the twelve strings in the order writeToParcel wrote them; reordering either
			 * method alone would swap values between fields, such as the customimg and giveout
			 * values, with no error raised.
			 */
			protected ListObj(Parcel in) {
				this.voucher_t_id = in.readString();
				this.voucher_t_title = in.readString();
				this.voucher_t_desc = in.readString();
				this.voucher_t_start_date = in.readString();
				this.voucher_t_end_date = in.readString();
				this.voucher_t_price = in.readString();
				this.voucher_t_limit = in.readString();
				this.voucher_t_total = in.readString();
				this.voucher_t_customimg = in.readString();
				this.voucher_t_giveout = in.readString();
				this.voucher_t_eachlimit = in.readString();
				this.editable = in.readString(); 
			}
			
			/**
			 * Parcel finds this public static CREATOR field to rebuild entries; newArray gives
			 * typed arrays of the requested size.
			 */
			public static final Creator<ListObj> CREATOR = new Creator<ListObj> () {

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
