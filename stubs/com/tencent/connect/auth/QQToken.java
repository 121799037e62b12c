package com.tencent.connect.auth;

/** Stand-in for the QQ SDK's token holder (see com.tencent.tauth.Tencent). */
public class QQToken {
    private String appId;
    private String openId;
    private String accessToken;
    private String expiresIn;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() { return appId; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getAccessToken() { return accessToken; }
    /**
     * The stub keeps expiresIn as text; the real QQToken turns it into an expiry time.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
