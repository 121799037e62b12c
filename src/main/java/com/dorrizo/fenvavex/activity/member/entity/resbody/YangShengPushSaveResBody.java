/*
 * Response to saving push choices: an int code and a result string.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

public class YangShengPushSaveResBody {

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
