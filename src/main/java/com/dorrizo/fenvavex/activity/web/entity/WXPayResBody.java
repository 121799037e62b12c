package com.dorrizo.fenvavex.activity.web.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付接口接口返回数据
 */
public class WXPayResBody {
    public String appid; //应用ID
    public String partnerid; //商户号
    public String prepayid; //支付交易会话ID
    /**
     * "package" is a Java keyword, so the JSON key "package" is mapped onto packagevalue.
     */
    @SerializedName("package")
    public String packagevalue; //扩展字段
    public String noncestr; //随机字符串
    public String timestamp; //时间戳
    public String sign; //签名
}
