package com.dorrizo.fenvavex.activity.loginsystem.resetpswd.p;

/**
 * onBizError covers both local validation failures and error text returned by the server.
 */
public interface ResetPasswordReqestCallback {

    /**
     * 加载中
     * @param msg
     */
    void onLoading(String msg);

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
