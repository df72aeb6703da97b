/*
 * Stand-in for the Weibo SDK's app identity: app key, redirect URL and scope.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

public class AuthInfo {
	private final Bundle mAuthBundle = new Bundle();

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		mAuthBundle.putString("appKey", appKey);
		mAuthBundle.putString("redirectUri", redirectUrl);
		mAuthBundle.putString("scope", scope);
	}

	public Bundle getAuthBundle() {
		return mAuthBundle;
	}
}
