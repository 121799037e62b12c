/*
 * Response to removing a favourite: an int code and a success string.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

public class UnfavouriteGoodsResBody {

	/**
	 * code : 200
	 * datas : {}
	 */
	public int code;
	public DatasObj datas;

	/**
	 * datas
	 */
	public static class DatasObj {
		public String success;
	}
}
