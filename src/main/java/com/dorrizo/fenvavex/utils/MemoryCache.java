/*
 * Keeps the current session's account details in one static instance, which can be saved to and
 * restored from a Bundle. Account fields are read and written through getters and setters that
 * tolerate a null account. isLogin reports whether both a member ID and a member key are set.
 */
package com.dorrizo.fenvavex.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dorrizo.fenvavex.entity.global.Account;

import java.io.Serializable;

public class MemoryCache implements Serializable {

	private static final long serialVersionUID = 2742041466563840077L;

	private static final String KEY_SERIALIZABLE = "memory_cache";

	/**
	 * Transient, so it is null after the instance is restored from a Bundle.
	 */
	public transient DisplayMetrics dm;

	/**
	 * Replaced as a whole by get, so callers should read this field each time rather than keep a
	 * reference.
	 */
	public static MemoryCache Instance = new MemoryCache();

	public static void set(Bundle bundle) {
		bundle.putSerializable(KEY_SERIALIZABLE, MemoryCache.Instance);
	}

	/**
	 * A null bundle, or one without the entry, leaves the current instance in place.
	 */
	public static void get(Bundle bundle) {
		if (bundle != null) {
			MemoryCache instance = (MemoryCache) bundle
					.getSerializable(KEY_SERIALIZABLE);
			if (instance != null) {
				MemoryCache.Instance = instance;
			}
		}
	}

	//==================== 缓存用户信息 ====================
	private Account account = new Account();

	public void setMemberId(String member_id){
		if(account!=null) {
			account.memberId = member_id;
		}
	}

	public String getMemberId(){
		return account!=null?account.memberId:"";
	}

	public void setMemberKey(String memberKey){
		if(account!=null) {
			account.memberKey = memberKey;
		}
	}

	public String getMemberKey(){
		return account!=null?account.memberKey:"";
	}

	public void setUserName(String userName){
		if(account!=null) {
			account.userName = userName;
		}
	}

	public String getUserName(){
		return account!=null?account.userName:"";
	}

	public void setUserMobile(String mobile){
		if(account!=null) {
			account.mobile = mobile;
		}
	}

	public String getUserMobile(){
		return account!=null?account.mobile:"";
	}

	public void setToken(String token){
		if(account!=null) {
			account.token = token;
		}
	}

	public String getToken(){
		return account!=null?account.token:"";
	}

	public void setLoginType(String loginType){
		if(account!=null) {
			account.loginType = loginType;
		}
	}

	public String getLoginType(){
		return account!=null?account.loginType:"";
	}


	/**
	 * Both fields must be non-empty; a member ID with a null key counts as logged out.
	 */
	public boolean isLogin(){
		return account !=null && !TextUtils.isEmpty(account.memberId) &&
				!TextUtils.isEmpty(account.memberKey);
	}


}
