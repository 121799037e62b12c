/*
 * Response payload with an error string and a goods list that starts out empty.
 */
package com.dorrizo.fenvavex.activity.shop.entity.obj;

import java.util.ArrayList;

/**
 * 商品列表数据
 *
 */
public class ShopListDatasObj {

	public String error;
	public ArrayList<ShoplListObj> goods_list=new ArrayList<ShoplListObj>();
}
