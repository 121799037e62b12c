package com.dorrizo.fenvavex.activity.loginsystem.resetpswd.p;

/**
 * There is no loading step, so the auth code request shows no progress.
 */
public interface GetResetPasswordAuthCodeCallback {
    /**
     * 收到后台服务器返回信息
     * @param msg
     */
    void onSuccess(String msg);

    /**
     * 无网络获得访问跟后台服务器有关的错误
     * @param msg
     */
    void onError(String msg);

    /**
     * 业务错误（输入校验失败或服务器返回的错误信息）
     * @param msg
     */
    void onBizError(String msg);
}
