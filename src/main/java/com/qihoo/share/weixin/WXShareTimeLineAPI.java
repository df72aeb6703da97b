/*
 * Shares to the WeChat timeline along the same send path as AbsWXShareAPI, but with a stricter
 * availability check that also compares the app's reported API level. Only the web page message is
 * built here.
 */
package com.qihoo.share.weixin;

import android.app.Activity;
import android.content.Context;

import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.util.ShareUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXShareTimeLineAPI extends AbsWXShareAPI {

	public WXShareTimeLineAPI(Context context, String appId) {
		super(context, appId, SendMessageToWX.Req.WXSceneTimeline);
	}

	public WXShareTimeLineAPI(Context context, String appId,
			boolean enableCheckSignature) {
		super(context, appId, enableCheckSignature,
				SendMessageToWX.Req.WXSceneTimeline);
	}

	@Override
	public boolean isSurpport() {
		// Starts false, so when the app is missing the API-level query is skipped.
		boolean supported = false;
		if (mWXApi.isWXAppInstalled()) {
            // Returns true only when the app is installed and its reported API level is at least
            // 0x21020001; otherwise shares report "not installed".
            supported = (mWXApi.getWXAppSupportAPI() >= 0x21020001);
		}
		return supported;
	}

	@Override
	protected void sendWebPage(String title, String url, String description,
			byte[] thumbData) {

		WXMediaMessage msg = new WXMediaMessage();
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		
		// The title parameter is not used; the description fills both the title and the
		// description fields.
		msg.title = description;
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
	}


}
