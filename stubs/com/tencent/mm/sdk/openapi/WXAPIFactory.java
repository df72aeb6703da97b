/*
 * Stand-in for the WeChat SDK's factory; the WeChat app is not rebuilt. A request leaves as an
 * Intent to WeChat's package with the request as one Serializable extra; WeChat's reply comes back
 * as an Intent carrying the BaseResp in the same extra. Whether WeChat is installed, and its
 * support API level (its versionCode), come from the package manager.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String EXTRA_MESSAGE = "com.tencent.mm.message";
	public static final String EXTRA_APP_ID = "com.tencent.mm.appid";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * checkSignature is ignored in this stub, while the WeChat SDK checks WeChat's signature when
	 * it is true.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent().setPackage(WECHAT_PACKAGE);
				intent.putExtra(EXTRA_MESSAGE, req);
				intent.putExtra(EXTRA_APP_ID, appId);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return wechatPackage() != null;
			}

			@Override
			public int getWXAppSupportAPI() {
				PackageInfo info = wechatPackage();
				return info == null ? 0 : info.versionCode;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
				if (!(message instanceof BaseResp)) {
					return false;
				}
				handler.onResp((BaseResp) message);
				return true;
			}

			private PackageInfo wechatPackage() {
				try {
					return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}
		};
	}
}
