/*
 * Category tab list response. DatasObj is Serializable so that ShopFragment.newInstance can store
 * it in its arguments Bundle.
 */
package com.dorrizo.fenvavex.activity.shop.entity.res;

import java.io.Serializable;
import java.util.List;

public class ShopCategoryTabResBody {

	/** 返回的状态码 */
	public int code;

	/** 返回的数据 */
	public List<DatasObj> datas;

	/** 数据 */
	public static class DatasObj implements Serializable {

		/** 分类名称 */
		public String category_name;

		/** 分类ID */
		public String category_id;
	}
}
