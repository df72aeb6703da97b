/*
 * Shares to a WeChat friend conversation and also starts WeChat login authorization and payment,
 * all through the IWXAPI built by AbsWXShareAPI. Availability depends only on whether the WeChat
 * app is installed. Each request first stores this instance's listener in
 * WXBaseActivity.callBackListener and then calls sendReq, and the outcome arrives through
 * WXBaseActivity.onResp. When the app is missing, the listener instead receives a failure on the
 * main thread.
 */
package com.qihoo.share.weixin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.qihoo.share.util.ShareUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * 分享到微信好友（SceneSession），并支持授权和支付
 * 
 * 
 */
public class WXShareSessionAPI extends AbsWXShareAPI {

	public WXShareSessionAPI(Context context, String appId) {
		super(context, appId, SendMessageToWX.Req.WXSceneSession);
	}

	public WXShareSessionAPI(Context context, String appId,
			boolean enableCheckSignature) {
		super(context, appId, enableCheckSignature,
				SendMessageToWX.Req.WXSceneSession);
	}

	@Override
	public boolean isSurpport() {
		return mWXApi.isWXAppInstalled();
	}

	@Override
	protected void sendWebPage(String title, String url, String description,
			byte[] thumbData) {

		WXMediaMessage msg = new WXMediaMessage();
		WXWebpageObject webpage = new WXWebpageObject();
		// The URL goes into the web page object, while the title, description and thumbnail sit on
		// the message.
		webpage.webpageUrl = url;

		msg.title = title;
		msg.description = description;
		msg.mediaObject = webpage;
		msg.thumbData = thumbData;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.scene = mScene;
		req.message = msg; // 填充分享内容
		req.transaction = ShareUtil.buildTransaction("webpage");
		WXBaseActivity.callBackListener = mListener;
		mWXApi.sendReq(req);

	}

	@Override
	public void requestOauth(OauthParam oauthParam, Activity ui) {
		if (isSurpport()) {
			WXBaseActivity.callBackListener = mListener;
			final SendAuth.Req req = new SendAuth.Req();
			 // Default used when oauthParam is null or its scope is empty; for example, a null
			 // parameter requests snsapi_userinfo.
			 String scope = "snsapi_userinfo"; 
			 if (oauthParam!=null && !TextUtils.isEmpty(oauthParam.getScope())) {
				 scope = oauthParam.getScope();
			 }
			 req.scope = scope;
		        // A fixed value; WXBaseActivity.onResp does not read it back.
		        req.state = "none";
			mWXApi.sendReq(req);
		} else {
			if(null!=mListener){
				ShareSdk.callbackInMainThread(ui, mListener,
						new ShareResult(ShareResult.CODE_FAILED, "应用未安装"));
			}
		}
	}
	
	/**
	 * Sends a caller-built PayReq unchanged; its outcome comes back as a ShareResult mapped from
	 * errCode in WXBaseActivity.onResp, without oauthInfo because it is not an authorization
	 * response.
	 */
	public void requestPay(final PayReq req, final Activity activity) {
        if (isSurpport()) {
        	WXBaseActivity.callBackListener = mListener;
			mWXApi.sendReq(req);
		} else {
			if(null!=mListener){
				ShareSdk.callbackInMainThread(activity, mListener,
						new ShareResult(ShareResult.CODE_FAILED, "应用未安装"));
			}
		}
    }

}
