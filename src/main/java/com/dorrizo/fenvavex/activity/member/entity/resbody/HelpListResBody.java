/*
 * Help-list response: an int code and rows of title and address under datas.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

import java.util.List;

public class HelpListResBody {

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
		/**
		 * Has no initial list, so it stays null unless filled.
		 */
		public List<ListObj> list;

		/**
		 * list
		 */
		public static class ListObj {
			public String title;
			public String url;
		}
	}
}
