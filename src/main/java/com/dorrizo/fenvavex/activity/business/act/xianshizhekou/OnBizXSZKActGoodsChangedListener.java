/*
 * Callback contract for reporting that goods were added to or deleted from an XSZK activity.
 */
package com.dorrizo.fenvavex.activity.business.act.xianshizhekou;

/**
 * 限时折扣商品变化监听
 */
public interface OnBizXSZKActGoodsChangedListener {
    void addGoodsSuccess();
    void delGoodsSuccess();
}
