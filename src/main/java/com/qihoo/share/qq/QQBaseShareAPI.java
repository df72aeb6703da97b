/*
 * Shared base for the QQ targets. It wraps a Tencent SDK instance created from the app ID and
 * turns the SDK's cancel, error and complete events into ShareResult callbacks. share stores the
 * Activity in a weak reference and then delegates to the subclass's doShare. The single
 * mShareListener later uses that reference to post results on the UI thread, and subclasses pass
 * it to the SDK calls they make.
 */
package com.qihoo.share.qq;

import android.app.Activity;
import android.content.Context;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.OauthInfo;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class QQBaseShareAPI extends BaseShareAPI {
	protected Tencent mQQApi;
	/**
	 * Held weakly so a pending SDK call does not keep the Activity alive. Once it is cleared,
	 * callbackInMainThread drops the result.
	 */
	protected WeakReference<Activity> mContextRef;
	
	public QQBaseShareAPI(Context context, String appID) {
		this.mQQApi = Tencent.createInstance(appID, context);
	}
	@Override
	public void share(ShareParam param, Activity context) {
		// Must be set before doShare runs, because the listener sends nothing while this reference
		// is null.
		mContextRef = new WeakReference<Activity>(context);
		doShare(context, param);
	}
	
	@Override
	public boolean isSurpport() {
		return true;
	}
	
	abstract void doShare(Activity context, ShareParam param);
	
	
	/**
	 * Copies only the token, expiry and openid. Missing keys become empty strings through
	 * optString, so the result is null only when the input is null.
	 */
	static OauthInfo parseOauthInfo(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		OauthInfo info = new OauthInfo();
		info.accessTocken = jsonObject.optString("access_token");
		info.expireTime = jsonObject.optString("expires_in");
		info.openID = jsonObject.optString("openid");
		return info;
	}
	
	protected IUiListener mShareListener = new IUiListener() {

		@Override
		public void onCancel() {
			if (mContextRef != null) {
				ShareSdk.callbackInMainThread(mContextRef.get(), mListener, new ShareResult(ShareResult.CODE_CANCEL));
			}
		}

		@Override
		public void onError(UiError e) {
			if (mContextRef != null) {
				ShareSdk.callbackInMainThread(mContextRef.get(), mListener, new ShareResult(ShareResult.CODE_FAILED, e.errorMessage));
			}
		}

		@Override
		public void onComplete(Object response) {
			if (mContextRef != null) {
				ShareResult ret = new ShareResult(ShareResult.CODE_SUCCESS);
				// Only a JSONObject response gets oauthInfo attached. Any other response type is
				// reported as plain success.
				if (response instanceof JSONObject) {
					ret.oauthInfo = parseOauthInfo((JSONObject) response);
					if (ret.oauthInfo == null) {
						ShareSdk.callbackInMainThread(mContextRef.get(), mListener, new ShareResult(ShareResult.CODE_FAILED, "返回为空"));
						return;
					}
				}
				ShareSdk.callbackInMainThread(mContextRef.get(), mListener, ret);
			}
		}
	};
}
