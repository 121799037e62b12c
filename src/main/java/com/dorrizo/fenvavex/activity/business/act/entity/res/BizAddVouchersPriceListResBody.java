/*
 * Response body listing voucher price entries under datas.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.res;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BizAddVouchersPriceListResBody {
	
	public int code;
	public List<DatasObj> datas;
	
	public static class DatasObj {
		
		/**
		 * 代金券价格编号
		 */
		@SerializedName("voucher_price_id")
		public String priceId;
		
		/**
		 * 代金券价格
		 */
		@SerializedName("voucher_price")
		public String price;
	}

}
