/*
 * Response for one page of favourite goods: status code, the goods list nested under datas, and
 * paging counters.
 */
package com.dorrizo.fenvavex.activity.member.entity.resbody;

import java.io.Serializable;
import java.util.List;

public class FavouriteGoodsResBody {

	/**
	 * code : 200
	 * datas : {}
	 * page_total : 1
	 * hasmore : 0
	 */
	public int code;
    /**
     *datas
     */
	public DatasObj datas;
	/**
	 * Paging counters are ints here although the request sends curpage as a string; the sample
	 * pairs page_total 1 with hasmore 0.
	 */
	public int page_total;
	public int hasmore;

	/**
	 * datas
	 */
	public static class DatasObj {
		public List<FavouriteGoodsObj> favorites_list;

		/**
		 * list
		 */
		public static class FavouriteGoodsObj implements Serializable {
			public String goods_id;
			public String goods_name;
			public String goods_price;
			public String goods_image_url;
			public String goods_url;
		}
	}
}
