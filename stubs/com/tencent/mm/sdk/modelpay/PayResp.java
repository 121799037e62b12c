package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** Stand-in for the WeChat SDK's pay answer (type 5; see openapi.IWXAPI). */
public class PayResp extends BaseResp {
    public static final int TYPE = 5;
    public String prepayId;

    @Override
    public int getType() {
        return TYPE;
    }
}
