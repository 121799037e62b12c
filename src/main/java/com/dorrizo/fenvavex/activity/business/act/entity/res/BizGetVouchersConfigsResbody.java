/*
 * Response body returning both voucher switch values as strings under datas, beside an int status
 * code.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.res;

public class BizGetVouchersConfigsResbody {

	public int code;
	public DatasObj datas;
	
	public static class DatasObj {
		/**
		 * 代金券手动领取开关
		 */
		public String voucher_hand;
		/**
		 * 代金券自动领取开关
		 */
		public String voucher_auto;
	}
}
