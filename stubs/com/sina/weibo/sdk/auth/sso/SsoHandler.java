/*
 * Stand-in for the Weibo SDK's single sign-on; the Weibo app is not rebuilt. authorize starts the
 * Weibo app for a result, and authorizeCallBack answers that request: the reply's extras on
 * RESULT_OK, an exception when they carry an "error", a cancel on RESULT_CANCELED.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public static final int REQUEST_CODE_SSO_AUTH = 0x5a5;
	public static final String ACTION_SSO_AUTH = "com.sina.weibo.action.SSO_AUTH";

	private final Activity mActivity;
	private final AuthInfo mAuthInfo;
	private WeiboAuthListener mAuthListener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		mActivity = activity;
		mAuthInfo = authInfo;
	}

	/**
	 * This stub has no web sign-in fallback, unlike the Weibo SDK; without Weibo installed,
	 * starting the activity throws.
	 */
	public void authorize(WeiboAuthListener listener) {
		mAuthListener = listener;
		Intent intent = new Intent(ACTION_SSO_AUTH).setPackage(WeiboShareSDK.WEIBO_PACKAGE);
		intent.putExtras(mAuthInfo.getAuthBundle());
		mActivity.startActivityForResult(intent, REQUEST_CODE_SSO_AUTH);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_SSO_AUTH) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			mAuthListener.onCancel();
			return;
		}
		Bundle values = data == null ? null : data.getExtras();
		if (resultCode == Activity.RESULT_OK && values != null && !values.containsKey("error")) {
			mAuthListener.onComplete(values);
		} else {
			mAuthListener.onWeiboException(new WeiboException(values == null ? null : values.getString("error")));
		}
	}
}
