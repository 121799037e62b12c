/*
 * Serializable holder for a signed-in member's id, name, key, mobile and token. loginType is a
 * String meant to hold one of the LOGIN_TYPE codes "0" to "3", but nothing here enforces that.
 */
package com.dorrizo.fenvavex.entity.global;

import java.io.Serializable;

public class Account implements Serializable {

	/**
	 * Keep this value fixed so that instances serialized earlier can still be read back.
	 */
	private static final long serialVersionUID = 4861726326346718520L;

	public static final String LOGIN_TYPE_FENVAVEX = "0";//邹邹吧
	public static final String LOGIN_TYPE_QQ = "1";//qq
	public static final String LOGIN_TYPE_SINA = "2";//新浪微博
	public static final String LOGIN_TYPE_WECHAT = "3";//微信

	public String memberId;
	public String userName;
	public String memberKey;
	public String mobile;
	public String token;
	public String loginType;
}
