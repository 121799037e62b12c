/*
 * Response to saving health states: an int code and a result string under datas.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

public class HealthStateSaveResBody {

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
		public String result;
	}
}
