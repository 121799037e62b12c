package com.dorrizo.fenvavex.activity.business.act.entity.req;

/**
 * type must be 1 to 4; both int fields are 0 until set, which lies outside that range.
 */
public class BizVouchersListReqbody {

    /**
     * 用户令牌（key）
     */
	public String key;

    /**
     * 请求类型：
     * 值为1 ：查所有
     * 值为2 ：设置了代金券金额 voucher_hand_set ,领取开始时间 voucher_t_start_date ,领取结束时间 voucher_t_end_date 的有效代金券
     * 值为3 ：设置了代金券面额 voucher_hand_set ,但是领取结束时间 voucher_t_end_date 为过期的
     * 值为4：没设置代金券面额voucher_hand_set ，但是领取结束时间 voucher_t_end_date 没过期
     */
    public int type;
	
	/**
     * 当前页
     */
	public int curpage;

}
