/*
 * Runs Weibo authorisation and sharing inside a short-lived activity that WeiboShareAPI starts
 * with a type extra and a parcelable parameter. onCreate either starts SSO authorisation or builds
 * a text, webpage or image message and sends it with any stored access token. Results return
 * through onActivityResult to the SSO handler, or through onNewIntent into onResponse. Outcomes
 * become a ShareResult delivered on the main thread to the static callBackListener, and the
 * activity then finishes. The app key, redirect URL and listener are static fields set by
 * WeiboShareAPI, so they must be assigned before this activity starts.
 */
package com.qihoo.share.weibo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.qihoo.share.framework.OauthInfo;
import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboBaseActivity extends Activity implements IWeiboHandler.Response {
	/**
	 * Static and shared by all instances; WeiboShareAPI assigns it just before starting the
	 * activity, and every ShareResult sent from this class goes to whichever listener was set
	 * last.
	 */
	public static ShareCallBackListener callBackListener = null;

	/**
	 * Created in onCreate; used both to send requests and to parse the response delivered to
	 * onNewIntent.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("WeiboBaseActivity", "onCreate()");

		try {
			// mAppKey is a static field filled by the WeiboShareAPI constructor, so one must have
			// been constructed in this process first.
			mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, WeiboShareAPI.mAppKey);
			Intent intent = this.getIntent();
			String type = intent.getStringExtra(WeiboShareAPI.EXTRA_TYPE);

			if (type != null) {
				if (WeiboShareAPI.TYPE_OAUTH.equals(type)) {
					oAuth(intent);
				}else if (WeiboShareAPI.TYPE_SHARE.equals(type)) {
					share(intent);
				}
			} else {
				// With no type extra, a recreated activity tries to parse a Weibo response from
				// its launching intent; a fresh launch without a type has nothing to do and
				// closes.
				if (savedInstanceState != null) {
					mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
				} else {
					finish();
				}
			}
		} catch (Exception e) {
			// Any exception during setup closes the activity without delivering a ShareResult.
			e.printStackTrace();
			finish();
		}
	}

	public void sendSingleMessage(WeiboMessage weiboMessage) {
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The transaction id is the current time in milliseconds as a decimal string, e.g. 12345
		// becomes "12345".
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		sendMessageByAuth(request);
	}

	public void sendMessageByAuth(BaseRequest request) {
		Log.e("WeiboBaseActivity", "sendMessageByAuth");
		// A null or empty RedirectUrl falls back to Constants.REDIRECT_URL.
		String redirectUrl = TextUtils.isEmpty(WeiboShareAPI.RedirectUrl)?Constants.REDIRECT_URL:WeiboShareAPI.RedirectUrl;
		AuthInfo authInfo = new AuthInfo(this, WeiboShareAPI.mAppKey, redirectUrl,
				Constants.SCOPE);

		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
		Log.v("test","accessToken.getUid  "+accessToken.getUid());
		// An empty token is passed when no stored token was read.
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();

		}
		// This listener only sees authorisation that happens during sending; the share outcome
		// itself arrives later through onNewIntent and onResponse.
		mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException e) {
				Log.e("WeiboBaseActivity", "onWeiboException");
				ShareSdk.callbackInMainThread(WeiboBaseActivity.this, callBackListener,
						new ShareResult(ShareResult.CODE_FAILED));
				WeiboBaseActivity.this.finish();
			}

			@Override
			public void onComplete(Bundle bundle) {
				Log.e("WeiboBaseActivity", "onComplete");
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				// A token obtained during sending is stored so later shares can reuse it; only a
				// failed authorisation sends a ShareResult from these callbacks.
				AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);

			}

			// A cancelled authorisation here only logs, so no result is delivered and the activity
			// stays open.
			@Override
			public void onCancel() {
				Log.e("WeiboBaseActivity", "onCancel");

			}
		});
	}

	public void sendMultiMessage(WeiboMultiMessage multiMessage) {
		Log.e("WeiboBaseActivity", "sendMultiMessage");
		// Webpage shares use this multi-message form, which carries text, image and webpage
		// objects together.
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = multiMessage;
		sendMessageByAuth(request);

	}
	/**
	 * Set when a new intent arrives with FLAG_ACTIVITY_REORDER_TO_FRONT; finish reads it to decide
	 * whether to move this task to the front again.
	 */
	private boolean mIsRestoredToTop=false;
	/**
	 * Kept as a field so onActivityResult can forward the authorisation result; it stays null
	 * until oAuth runs.
	 */
	private SsoHandler mSsoHandler;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		try{
			if((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0){
				Log.e("wcb","mIsRestoredToTop");
				mIsRestoredToTop = true ;
			}
			mWeiboShareAPI.handleWeiboResponse(intent, this);// 接收微博客户端返回的数据，结果回调到 onResponse
		}catch(Exception e){
			e.printStackTrace();
			finish();
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		Log.e("WeiboBaseActivity", "taskid: "+this.getTaskId());
		ShareResult result ;
		// Maps error code 0 to success, 1 to cancel and 2 to failure carrying the response's error
		// message.
		switch (response.errCode) {
			case 0:
				result = new ShareResult(ShareResult.CODE_SUCCESS);
				break;
			case 1:
				result = new ShareResult(ShareResult.CODE_CANCEL);
				break;
			case 2:
				result = new ShareResult(ShareResult.CODE_FAILED,response.errMsg);
				break;
			default:
				result = new ShareResult(ShareResult.CODE_SUCCESS);
				break;
		}
		ShareSdk.callbackInMainThread(this, callBackListener, result);
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	public void finish() {
		super.finish();
		Log.e("wcb","finish: sdk-" +Build.VERSION.SDK_INT+"; isTaskRoot-"+this.isTaskRoot()+";mIsRestroedToTop-"+mIsRestoredToTop);
		// Moves this task to the front only on API 19 or later, and only when the activity is not
		// the task root and was brought forward by reorder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isTaskRoot()&&mIsRestoredToTop) {
			ActivityManager tasksManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
			tasksManager.moveTaskToFront(this.getTaskId(), ActivityManager.MOVE_TASK_NO_USER_ACTION);
		}
	}
	/**
	 * Handles SSO authorisation started by oAuth; unlike the send-path listener, each of its
	 * callbacks delivers a ShareResult and finishes the activity.
	 */
	class AuthListener implements WeiboAuthListener{

		@Override
		public void onComplete(Bundle values) {
			Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(values);
			// A valid session is saved and returned as OauthInfo with token, expiry as a string,
			// refresh token and uid; an invalid one fails with the bundle's "code" value as
			// message.
			if (newToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(WeiboBaseActivity.this.getApplicationContext(), newToken);
				ShareResult ret = new ShareResult(ShareResult.CODE_SUCCESS);

				OauthInfo info = new OauthInfo();
				info.accessTocken = newToken.getToken();
				info.expireTime = String.valueOf(newToken.getExpiresTime());
				info.refreshTocken = newToken.getRefreshToken();
				info.uID =newToken.getUid();
				ret.oauthInfo = info;
				ShareSdk.callbackInMainThread(WeiboBaseActivity.this,
						WeiboBaseActivity.callBackListener, ret);

			} else {
				ShareSdk.callbackInMainThread(
						WeiboBaseActivity.this, WeiboBaseActivity.callBackListener,
						new ShareResult(ShareResult.CODE_FAILED, values.getString("code")));
			}
			WeiboBaseActivity.this.finish();
		}

		@Override
		public void onCancel() {
			ShareSdk.callbackInMainThread(WeiboBaseActivity.this, callBackListener,
					new ShareResult(ShareResult.CODE_CANCEL));
			WeiboBaseActivity.this.finish();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ShareSdk.callbackInMainThread(WeiboBaseActivity.this, callBackListener,
					new ShareResult(ShareResult.CODE_FAILED));
			WeiboBaseActivity.this.finish();
		}

	}
	/**
	 * A missing OauthParam closes the activity without a callback; an empty scope in the param
	 * falls back to Constants.SCOPE.
	 */
	void oAuth(Intent intent){
		OauthParam param = intent
				.getParcelableExtra(WeiboShareAPI.EXTRA_PARAM_NAME);
		if (param != null) {
			String redirectUrl =TextUtils.isEmpty(WeiboShareAPI.RedirectUrl)?Constants.REDIRECT_URL:WeiboShareAPI.RedirectUrl;
			String scope =TextUtils.isEmpty(param.getScope())?Constants.SCOPE:param.getScope();
			AuthInfo authInfo = new AuthInfo(this, WeiboShareAPI.mAppKey,
					redirectUrl, scope);
			mSsoHandler = new SsoHandler(this, authInfo);
			// The result returns through onActivityResult, which forwards it to mSsoHandler and so
			// reaches AuthListener.
			mSsoHandler.authorize(new AuthListener());
		}else{
			finish();
		}
	}

	void share (Intent intent){
		Log.e("WeiboBaseActivity", "share");
		ShareParam param = intent
				.getParcelableExtra(WeiboShareAPI.EXTRA_PARAM_NAME);
		if (param != null) {
			// Each case builds a Weibo message and sends it through sendMessageByAuth; an
			// unrecognised type sends nothing and leaves the activity open.
			switch (param.getMessageType()) {
				case ShareParam.MSG_TYPE_TEXT: {
					WeiboMessage weiboMessage = new WeiboMessage();
					TextObject textObject = new TextObject();
					textObject.text = param.getText();
					weiboMessage.mediaObject = textObject;
					sendSingleMessage(weiboMessage);

				}
					break;
				case ShareParam.MSG_TYPE_WEBPAGE: {
					WeiboMultiMessage multiweibo = new WeiboMultiMessage();
					WebpageObject webpageObject = new WebpageObject();
					webpageObject.title = param.getTitle();
					webpageObject.description = param.getDescription();
					// The description falls back to the share text, then to an empty string, so it
					// is never null when sent.
					if (webpageObject.description == null) {
						webpageObject.description = param.getText();
					}

					if (webpageObject.description == null) {
						webpageObject.description = "";
					}
					// A fresh GUID identifies each webpage object.
					webpageObject.identify = Utility.generateGUID();
					webpageObject.defaultText = param.getText();
					webpageObject.actionUrl = param.getWebUrl();

					// Webpage shares need a thumbnail; without one the share fails with
					// MSG_ERROR_NO_THUMB and returns before anything is sent.
					if (param.getThumbData() != null) {
						webpageObject.thumbData = param.getThumbData();

					} else {
						ShareSdk.callbackInMainThread(this, callBackListener,
								new ShareResult(ShareResult.CODE_FAILED, ShareResult.MSG_ERROR_NO_THUMB));
						this.finish();
						return;
					}

					multiweibo.mediaObject = webpageObject;
					ImageObject imageObject = new ImageObject();
					// Image data is optional here; without it an empty ImageObject is still
					// attached.
					if (param.getImageData() != null) {
						imageObject.setImageObject(BitmapFactory
								.decodeByteArray(param.getImageData(), 0,
										param.getImageData().length));
					}
					multiweibo.imageObject = imageObject;
					TextObject txtObject = new TextObject();
					// The post text reuses the resolved description, so it matches the card's
					// description.
					txtObject.text = webpageObject.description;
					multiweibo.textObject = txtObject;
					sendMultiMessage(multiweibo);
				}
					break;
				case ShareParam.MSG_TYPE_IMAGE_LOCAL: {
					WeiboMessage weibo = new WeiboMessage();
					ImageObject imgObject = new ImageObject();
					if (param.getImageData() != null) {
						imgObject.setImageObject(BitmapFactory
								.decodeByteArray(param.getImageData(), 0,
										param.getImageData().length));
					}
					weibo.mediaObject = imgObject;
					sendSingleMessage(weibo);
				}
					break;
				default:
					break;
			}
		}else
		{
			// With no ShareParam there is nothing to send, and the activity closes without a
			// callback.
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only authorisation started by oAuth creates mSsoHandler, so other activity results are
		// ignored.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch closes the activity without delivering a ShareResult.
		finish();
		return true;
	}
}
