/*
 * Response for one page of favourite stores, mirroring the goods response but with store rows
 * holding id, name, address, credit and avatar.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

import java.io.Serializable;
import java.util.List;

public class FavouriteStoreResBody {

	/**
	 * code : 200
	 * datas : {}
	 * page_total : 1
	 * hasmore : 0
	 */
	public int code;
	public DatasObj datas;
	public int page_total;
	public int hasmore;

	/**
	 * datas
	 */
	public static class DatasObj {
		/**
		 * Not initialised, so it stays null unless filled.
		 */
		public List<FavouriteStoreObj> favorites_list;

		/**
		 * list
		 */
		public static class FavouriteStoreObj implements Serializable {
			public String store_id;
			public String store_name;

			public String store_url;
			// 平均信用度
			public String store_average_credit;
			// 头像
			public String store_avatar_url;
		}
	}
}
