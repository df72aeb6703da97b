/*
 * QQ friend target. Sharing packs ShareParam fields into the Bundle keys that Tencent.shareToQQ
 * reads. Authorization starts a login with the requested or default scope, or, if the SDK session
 * is still valid, replies at once with the stored token.
 */
package com.qihoo.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.share.framework.OauthInfo;
import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;

import java.lang.ref.WeakReference;

public class QQShareAPI extends QQBaseShareAPI {

	public QQShareAPI(Context context, String appID) {
		super(context, appID);
	}

	@Override
	void doShare(Activity context, ShareParam param) {
		Bundle p = new Bundle();
		p.putString("title", param.getTitle());
		p.putString("targetUrl", param.getWebUrl());
		p.putString("summary", param.getDescription());
		p.putString("imageUrl", param.getImageUrl());
		p.putInt("req_type", 1);
		mQQApi.shareToQQ(context, p, mShareListener);
	}
	@Override
	public void requestOauth(OauthParam param, Activity context) {
		// Needed even when share was never called, because the shared listener reports login
		// results through this reference.
		mContextRef = new WeakReference<Activity>(context);
		if (!mQQApi.isSessionValid()) {
			// Falls back to "all" when no param is given or its scope is empty.
			String scope = "all";
			if (param != null && !TextUtils.isEmpty(param.getScope())) {
				scope = param.getScope();
			}
			mQQApi.login(context, scope, mShareListener);
		} else if (mListener != null){
			ShareResult ret = new ShareResult(ShareResult.CODE_SUCCESS);
			ret.oauthInfo = getOauthInfo();
			ShareSdk.callbackInMainThread(context, mListener, ret);
		}
	}
	
	/**
	 * Reads the current session from the SDK. expireTime is the numeric value from getExpiresIn
	 * converted to text.
	 */
	public OauthInfo getOauthInfo() {
		OauthInfo ret = new OauthInfo();
		ret.accessTocken = mQQApi.getAccessToken();
		ret.expireTime = String.valueOf(mQQApi.getExpiresIn());
		ret.openID = mQQApi.getOpenId();
		return ret;
	}
}
