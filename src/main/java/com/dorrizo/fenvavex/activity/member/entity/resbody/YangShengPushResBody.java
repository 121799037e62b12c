/*
 * Response for the health-push screen: one datas object carries the selectable push entries plus
 * the followed people and circles. Gson's SerializedName maps the followed_person_list and
 * followed_circle_list keys to careUserList and careGroupList, so those JSON keys stay fixed even
 * if the fields are renamed.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YangShengPushResBody {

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
		@SerializedName("followed_person_list")
		public List<FollowedPersonListObj> careUserList;
		@SerializedName("followed_circle_list")
		public List<FollowedCircleListObj> careGroupList;

		/**
		 * list
		 */
		public static class ListObj {
			/**
			 * Its int id is the value type the save request's check_list holds.
			 */
			public int id;
			public String title;
			public String desc;// 养生知识内容

			// 是否推荐。1：推荐；0：不推荐；
			public String recommend;
			// 0是未选中1是选中
			public int checked;

		}

		public static class FollowedPersonListObj {
			public String member_id;
			public String member_name;
			public String member_avatar;
			public String count_theme;
			public String count_circle;

			public String member_url;
		}

		public static class FollowedCircleListObj {
			public String circle_id;
			public String circle_name;
			/**
			 * push_state is a string, matching the string state that the group push-state request
			 * sends.
			 */
			public String push_state;
			public String recent_theme;
			public String push_time;

			public String circle_url;
			public String circle_logo;
		}
	}
}
