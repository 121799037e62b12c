/*
 * Response listing health-state questions, each with id, title, message and a checked flag.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

import java.util.List;

public class HealthStateListResBody {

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
		public List<ListObj> list;

		/**
		 * list
		 */
		public static class ListObj {
			/**
			 * The int id is the value type that the save request's check_list holds.
			 */
			public int id;
			public String title;
			public String msg;
			// 0是未选中1是选中
			public int checked;

		}
	}
}
