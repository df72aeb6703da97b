/*
 * Stand-in for the QQ SDK's Tencent entry point; the QQ app and its sign-in service are not rebuilt.
 * A share or login leaves as an Intent to the QQ app's package, carrying the request's Bundle as
 * extras; QQ's reply reaches the IUiListener that the request passed. The session is the token,
 * openid and expiry it was given, as when an app restores a saved login.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final String ACTION_SHARE_TO_QQ = "shareToQQ";
	public static final String ACTION_SHARE_TO_QZONE = "shareToQzone";
	public static final String ACTION_LOGIN = "login";

	private final String mAppId;
	private String mAccessToken;
	private String mOpenId;
	private long mExpiresTime;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * The listener is never called in this stub, here or in shareToQzone and login; the QQ SDK
	 * passes QQ's result to it.
	 */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		send(activity, ACTION_SHARE_TO_QQ, params);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		send(activity, ACTION_SHARE_TO_QZONE, params);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		Bundle params = new Bundle();
		params.putString("scope", scope);
		send(activity, ACTION_LOGIN, params);
		return 0;
	}

	private void send(Activity activity, String action, Bundle params) {
		Intent intent = new Intent(action).setPackage(QQ_PACKAGE);
		intent.putExtras(params);
		intent.putExtra("appid", mAppId);
		activity.startActivity(intent);
	}

	public void setAccessToken(String accessToken, long expiresInSeconds) {
		mAccessToken = accessToken;
		mExpiresTime = System.currentTimeMillis() + expiresInSeconds * 1000;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && System.currentTimeMillis() < mExpiresTime;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public String getOpenId() {
		return mOpenId;
	}

	/** The time the session expires, in milliseconds since the epoch. */
	public long getExpiresIn() {
		return mExpiresTime;
	}
}
