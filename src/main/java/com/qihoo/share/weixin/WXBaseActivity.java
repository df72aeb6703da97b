/*
 * Receives WeChat's responses to the shares, login authorization and payments started by the
 * classes in this package, and forwards each one to the shared static listener. onCreate shows a
 * dimmed full-screen spinner, then builds an IWXAPI with the app id left in AbsWXShareAPI.mAppID
 * and hands the launching intent to it. onNewIntent does the same for an intent delivered later.
 * The SDK then calls onResp, which turns the error code into a ShareResult, attaches an
 * authorization code when one is present, posts the result to callBackListener on the main thread
 * and closes the activity.
 */
package com.qihoo.share.weixin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qihoo.share.framework.OauthInfo;
import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXBaseActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Written by each send, authorization or payment call just before sendReq; onResp delivers to
	 * whatever value it holds at that moment.
	 */
	public static ShareCallBackListener callBackListener = null;
	private IWXAPI mWXApi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			RelativeLayout rl = new RelativeLayout(this);
			rl.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			// An alpha of 140 out of 255 gives a partly transparent black overlay behind the
			// spinner.
			rl.setBackgroundColor(Color.argb(140, 0, 0, 0));
			ProgressBar progressbar = new ProgressBar(this, null,
					android.R.attr.progressBarStyle);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			rl.addView(progressbar, params);
			setContentView(rl);

			// Relies on an AbsWXShareAPI having been constructed earlier in this process;
			// signature checking is turned off here whatever flag that instance used.
			mWXApi = WXAPIFactory.createWXAPI(this, AbsWXShareAPI.mAppID, false);
			mWXApi.registerApp(AbsWXShareAPI.mAppID);
			mWXApi.handleIntent(getIntent(), this);
		} catch (Exception ex) {
			ex.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try {
			// Stored so that later getIntent calls return the newest intent.
			setIntent(intent);
			mWXApi.handleIntent(intent, this);
		} catch (Exception ex) {
			ex.printStackTrace();
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("WXBaseActivity", "resp.errCode:" + resp.errCode);
		ShareResult ret;
		// Codes -4, -1 and -5 become failures with their own messages, 0 becomes success and -2
		// becomes cancel; any other code, for example -3, becomes a failure with the unknown-error
		// message.
		switch (resp.errCode) {
		case -4:
			ret = new ShareResult(ShareResult.CODE_FAILED, "拒绝授权");
			break;
		case -1:
			ret = new ShareResult(ShareResult.CODE_FAILED, "连接错误");
			break;
		case -5:
			ret = new ShareResult(ShareResult.CODE_FAILED, "不支持");
			break;
		case 0:
			ret = new ShareResult(ShareResult.CODE_SUCCESS);
			break;
		case -2:
			ret = new ShareResult(ShareResult.CODE_CANCEL);
			break;
		default:
			ret = new ShareResult(ShareResult.CODE_FAILED, "未知错误");
		}

		// Only authorization responses carry a code; a null or empty code leaves oauthInfo unset
		// even when errCode is 0.
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp respOauth = (SendAuth.Resp) resp;
			String code = respOauth.code;
			Log.e("WXBaseActivity", "code:" + code);
			if (!TextUtils.isEmpty(code)) {
				OauthInfo oauthInfo = new OauthInfo();
				oauthInfo.accessCode = code;
				ret.oauthInfo = oauthInfo;
			}
		}

		ShareSdk.callbackInMainThread(WXBaseActivity.this,
				callBackListener, ret);
		finish();
	}

}
