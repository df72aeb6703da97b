/*
 * Sends text, local image and web page shares to the WeChat app through the Tencent SDK, with the
 * target scene fixed by each subclass. Each constructor creates and registers an IWXAPI and copies
 * the app id into a static field that WXBaseActivity later reads to build its own IWXAPI. share()
 * dispatches on the message type. Each send method stores the current listener in
 * WXBaseActivity.callBackListener just before sendReq, so the result that arrives in that activity
 * reaches this listener. Subclasses decide availability through isSurpport and build the web page
 * message themselves.
 */
package com.qihoo.share.weixin;

import android.app.Activity;
import android.content.Context;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.qihoo.share.util.ShareUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支持分享到微信朋友圈和微信好友
 * 
 *
 */
public abstract class AbsWXShareAPI extends BaseShareAPI {
	
	/**
	 * Created and registered in the constructor; every request from this instance goes through it.
	 */
	IWXAPI mWXApi = null;
	/**
	 * Scene constant passed in by the subclass constructor and copied into each request.
	 */
	int mScene;
	/**
	 * Static, so the app id of the most recently constructed instance is the one WXBaseActivity
	 * registers with.
	 */
	static String mAppID; // WXBaseActivity处理回调时使用

	AbsWXShareAPI(Context context, String appId, int scene) {
		mWXApi = WXAPIFactory.createWXAPI(context, appId);
		mWXApi.registerApp(appId);
		mScene = scene;
		mAppID = appId;
	}

	AbsWXShareAPI(Context context, String appId,
			boolean enableCheckSignature, int scene) {
		// The extra flag goes straight to the SDK factory; the other constructor leaves it at the
		// factory's default.
		mWXApi = WXAPIFactory.createWXAPI(context, appId,
				enableCheckSignature);
		mWXApi.registerApp(appId);
		mScene = scene;
		mAppID = appId;
	}

	@Override
	public void share(ShareParam shareParam, Activity activity) {
		if (isSurpport()) {
			// 1: 文本, 2: 网页, 3: 本地图片
			switch (shareParam.getMessageType()) {
			case ShareParam.MSG_TYPE_TEXT:
				sendText(shareParam.getText(), shareParam.getDescription());
				break;
			case ShareParam.MSG_TYPE_IMAGE_LOCAL:
				sendImageLocal(shareParam.getImageData(),
						shareParam.getThumbData());
				break;
			case ShareParam.MSG_TYPE_WEBPAGE:
				sendWebPage(shareParam.getTitle(),
						shareParam.getWebUrl(), shareParam.getDescription(),
						shareParam.getThumbData());
				break;
			}
		} else {
			// With no listener set, the unsupported case is dropped silently.
			if (null != mListener) {
				ShareSdk.callbackInMainThread(activity, mListener,
						new ShareResult(ShareResult.CODE_FAILED, "应用未安装"));
			}
		}

	}


	protected void sendText(String text, String description) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = description;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = ShareUtil.buildTransaction("text");
		req.message = msg;
		req.scene = mScene;
		// Set immediately before sendReq so that the response handled by WXBaseActivity reports to
		// this instance's listener; a later send from any instance replaces it.
		WXBaseActivity.callBackListener = mListener;
		mWXApi.sendReq(req);
	}

	protected void sendImageLocal(byte[] imgData, byte[] thumbData) {
		// The full image bytes go into the media object, while the thumbnail travels separately on
		// the message.
		WXImageObject imgObj = new WXImageObject(imgData);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.thumbData = thumbData;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = ShareUtil.buildTransaction("img");
		req.message = msg;
		req.scene = mScene;
		WXBaseActivity.callBackListener = mListener;
		mWXApi.sendReq(req);
	}

	protected abstract void sendWebPage(String title, String url,
			String description, byte[] thumbData);

}
