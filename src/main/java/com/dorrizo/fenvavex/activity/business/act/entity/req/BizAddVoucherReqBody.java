/*
 * Request body for creating or editing a voucher, with the voucher_t_id value deciding which.
 * Every field, counts, limits and dates included, is a String, so this class checks no number or
 * date format.
 */
package com.dorrizo.fenvavex.activity.business.act.entity.req;

public class BizAddVoucherReqBody {

    /**
     * 店铺代金券面值编号
     */
	public String voucher_price_id;
    /**
     * 发放总数
     */
	public String voucher_t_total;
    /**
     * 领取开始日期
     */
	public String voucher_t_start_date;
    /**
     * 领取结束日期
     */
	public String voucher_t_end_date;
    /**
     * 代金券使用限制(订单金额)
     */
	public String voucher_t_limit;
    /**
     * 每人限领
     */
	public String voucher_t_eachlimit;
    /**
     * 代金券标题
     */
	public String voucher_t_title;
	/**
     * 代金券描述
     */
	public String voucher_t_desc;
    /**
     * 代金券自定义图片
     */
	public String voucher_t_customimg;
    /**
     * 修改代金券时，voucher_t_id的值是已经存在的代金券编号
     * 添加新的代金券时，voucher_t_id的值为空或０(服务器默认)
     */
	public String voucher_t_id;

    /**
     * 用户令牌
     */
	public String key;

}
