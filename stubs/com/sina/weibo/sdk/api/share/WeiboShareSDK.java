/*
 * Stand-in for the Weibo SDK's share entry point; the Weibo app and its sign-in service are not
 * rebuilt. A request leaves as an Intent to Weibo's package, with the request as one Serializable
 * extra, the token it was given and the app's AuthInfo; no sign-in is made for an empty token, so
 * the listener is not called. Weibo's reply comes back as an Intent carrying the BaseResponse in
 * the same extra.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String EXTRA_MESSAGE = "com.sina.weibo.message";
	public static final String EXTRA_TOKEN = "com.sina.weibo.token";

	/**
	 * The appKey is ignored in this stub, while the Weibo SDK registers the app under it.
	 */
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
				if (!(message instanceof BaseResponse)) {
					return false;
				}
				handler.onResponse((BaseResponse) message);
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo,
					String token, WeiboAuthListener listener) {
				Intent intent = new Intent().setPackage(WEIBO_PACKAGE);
				intent.putExtras(authInfo.getAuthBundle());
				intent.putExtra(EXTRA_MESSAGE, request);
				intent.putExtra(EXTRA_TOKEN, token);
				activity.startActivity(intent);
				return true;
			}
		};
	}
}
