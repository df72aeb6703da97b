/*
 * Entry point for Weibo sharing. The constructor registers the app with the Weibo SDK and records
 * the app key, and optionally a redirect URL, in static fields that WeiboBaseActivity reads. share
 * and requestOauth both copy this object's listener into the activity's static callback field and
 * then start WeiboBaseActivity with a type extra and the parameter.
 */
package com.qihoo.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareParam;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboShareAPI extends BaseShareAPI {
	public IWeiboShareAPI mWeiboShareAPI;
	/**
	 * Static, so the most recently constructed instance's key is the one the activity uses.
	 */
	public static String mAppKey;
	public static final String TYPE_SHARE="type_share";
	public static final String TYPE_OAUTH="type_oauth";
	public static final String EXTRA_TYPE="type";
	public static final String EXTRA_PARAM_NAME="ShareParam";
	/**
	 * Only the three-argument constructor sets this, and it stays set afterwards; while it is null
	 * or empty, Constants.REDIRECT_URL is used.
	 */
	public static String RedirectUrl = null;
	public WeiboShareAPI(Context context, String appKey) {
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, appKey);
		mWeiboShareAPI.registerApp();
		mAppKey = appKey;
	}
	public WeiboShareAPI(Context context, String appKey, String redirectUrl) {
		this(context, appKey);
		WeiboShareAPI.RedirectUrl = redirectUrl;
	}
	@Override
	public void share(ShareParam param,Activity context) {
		Intent intent = new Intent(context,WeiboBaseActivity.class);
		intent.putExtra(EXTRA_TYPE, TYPE_SHARE);
		intent.putExtra(EXTRA_PARAM_NAME, param);
		WeiboBaseActivity.callBackListener  = mListener;
		context.startActivity(intent);
	}
	
	@Override
	public boolean isSurpport() {
		return true;
	}

	@Override
	public void requestOauth(OauthParam param, Activity context) {
		Intent intent = new Intent(context,WeiboBaseActivity.class);
		intent.putExtra(EXTRA_TYPE, TYPE_OAUTH);
		// A null param is replaced with a default OauthParam, because the activity closes without
		// authorising when the parameter extra is missing.
		if (param == null)
			param = new OauthParam();
		intent.putExtra(EXTRA_PARAM_NAME, param);
		WeiboBaseActivity.callBackListener  = mListener;
		context.startActivity(intent);
		
	}

}
