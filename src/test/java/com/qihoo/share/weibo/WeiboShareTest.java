/*
 * Tests the Weibo target under Robolectric, where every share or login goes through
 * WeiboBaseActivity. A share or login starts it from the app's Activity, and the test builds it
 * from that Intent. For a share, the next started Intent is then the one bound for Weibo; for a
 * login, WeiboBaseActivity starts an SSO request for a result. Weibo's share reply is played by
 * handing WeiboBaseActivity a new Intent holding a BaseResponse. A login reply is played by
 * feeding an Activity result to the SSO request. A successful login stores the token that later
 * shares send.
 */
package com.qihoo.share.weibo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.qihoo.share.framework.TestApp;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {
	/**
	 * Field initializers run in order, so activity must exist with its keys before api is made
	 * from it, and api must exist before results listens on it.
	 */
	private final Activity activity = TestApp.activityWithKeys();
	private final BaseShareAPI api = ShareSdk.getShareAPI(ShareSdk.API_NAME.Weibo, activity);
	private final List<ShareResult> results = TestApp.listen(api);

	@Test
	public void shareSendsTextAndReportsWeibosReply() {
		ActivityController<WeiboBaseActivity> weibo = share(TestApp.text("hello weibo"));
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeiboShareSDK.WEIBO_PACKAGE, sent.getPackage());
		assertEquals(TestApp.WEIBO_KEY, sent.getStringExtra("appKey"));
		assertEquals(TestApp.WEIBO_REDIRECT, sent.getStringExtra("redirectUri"));
		// Before any login, the token extra is the empty string.
		assertEquals("", sent.getStringExtra(WeiboShareSDK.EXTRA_TOKEN));
		SendMessageToWeiboRequest request = (SendMessageToWeiboRequest) sent.getSerializableExtra(WeiboShareSDK.EXTRA_MESSAGE);
		assertEquals("hello weibo", ((TextObject) request.message.mediaObject).text);

		// errCode 0 is a success, and WeiboBaseActivity finishes once it has reported.
		reply(weibo, 0, null);
		assertEquals(ShareResult.CODE_SUCCESS, results.get(0).resultCode);
		assertTrue(weibo.get().isFinishing());
	}

	@Test
	public void shareSendsAWebPageCardAndAnImage() {
		byte[] png = png();
		ShareParam param = TestApp.text("default text");
		param.setMessageType(ShareParam.MSG_TYPE_WEBPAGE);
		param.setTitle("title");
		param.setWebUrl("http://page.example");
		param.setThumbData(new byte[] {1});
		// With image bytes as well, the web page share becomes a multi-message request holding the
		// page, the image and the text.
		param.setImageData(png);
		share(param);
		SendMultiMessageToWeiboRequest multi = (SendMultiMessageToWeiboRequest) shadowOf(activity)
				.getNextStartedActivity().getSerializableExtra(WeiboShareSDK.EXTRA_MESSAGE);
		WebpageObject page = (WebpageObject) multi.multiMessage.mediaObject;
		assertEquals("title", page.title);
		// No description was set, so both the page's description and its default text take the
		// param's text.
		assertEquals("default text", page.description);
		assertEquals("default text", page.defaultText);
		assertEquals("http://page.example", page.actionUrl);
		assertArrayEquals(new byte[] {1}, page.thumbData);
		assertNotNull(page.identify);
		assertNotNull(multi.multiMessage.imageObject.imageData);
		assertEquals("default text", multi.multiMessage.textObject.text);

		// The same param sent as a local image becomes a single-message request whose media object
		// is an ImageObject.
		param.setMessageType(ShareParam.MSG_TYPE_IMAGE_LOCAL);
		share(param);
		SendMessageToWeiboRequest single = (SendMessageToWeiboRequest) shadowOf(activity)
				.getNextStartedActivity().getSerializableExtra(WeiboShareSDK.EXTRA_MESSAGE);
		assertNotNull(((ImageObject) single.message.mediaObject).imageData);
	}

	@Test
	public void aWebPageWithoutThumbFailsAndSendsNothing() {
		ShareParam param = TestApp.text("x");
		param.setMessageType(ShareParam.MSG_TYPE_WEBPAGE);
		ActivityController<WeiboBaseActivity> weibo = share(param);
		// A web page with no thumbnail is refused before anything reaches Weibo: there is one
		// failed result with MSG_ERROR_NO_THUMB, and WeiboBaseActivity still finishes.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(1, results.size());
		assertEquals(ShareResult.CODE_FAILED, results.get(0).resultCode);
		assertEquals(ShareResult.MSG_ERROR_NO_THUMB, results.get(0).resultMsg);
		assertTrue(weibo.get().isFinishing());
	}

	@Test
	public void weibosReplyCodesMapToResults() {
		// Weibo's reply codes map 1 to cancel, 2 to failed and 3 to success; each round shares
		// afresh and adds one result.
		int[] codes = {1, 2, 3};
		int[] expected = {ShareResult.CODE_CANCEL, ShareResult.CODE_FAILED, ShareResult.CODE_SUCCESS};
		for (int i = 0; i < codes.length; i++) {
			reply(share(TestApp.text("t")), codes[i], "weibo says no");
			assertEquals(expected[i], results.get(i).resultCode);
		}
		// Only the failed reply is checked for passing Weibo's errMsg through as the result
		// message.
		assertEquals("weibo says no", results.get(1).resultMsg);
	}

	@Test
	public void loginStoresTheTokenAndALaterShareSendsIt() {
		ActivityController<WeiboBaseActivity> weibo = login();
		ShadowActivity.IntentForResult sso = shadowOf(weibo.get()).getNextStartedActivityForResult();
		// The SSO login is started from WeiboBaseActivity for a result, with the app key and
		// Constants.SCOPE.
		assertEquals(SsoHandler.REQUEST_CODE_SSO_AUTH, sso.requestCode);
		assertEquals(WeiboShareSDK.WEIBO_PACKAGE, sso.intent.getPackage());
		assertEquals(TestApp.WEIBO_KEY, sso.intent.getStringExtra("appKey"));
		assertEquals(Constants.SCOPE, sso.intent.getStringExtra("scope"));

		Bundle values = new Bundle();
		values.putString("uid", "u1");
		values.putString("access_token", "tok");
		values.putString("refresh_token", "ref");
		// These are the result extras the login reads; expires_in is a count of seconds.
		values.putString("expires_in", "3600");
		long before = System.currentTimeMillis();
		shadowOf(weibo.get()).receiveResult(sso.intent, Activity.RESULT_OK, new Intent().putExtras(values));
		ShareResult result = results.get(0);
		assertEquals(ShareResult.CODE_SUCCESS, result.resultCode);
		assertEquals("tok", result.oauthInfo.accessTocken);
		assertEquals("ref", result.oauthInfo.refreshTocken);
		assertEquals("u1", result.oauthInfo.uID);
		// expireTime is absolute milliseconds: at least the time taken before the result plus 3600
		// s, that is before + 3,600,000.
		assertTrue(Long.parseLong(result.oauthInfo.expireTime) >= before + 3600 * 1000);
		assertTrue(weibo.get().isFinishing());

		share(TestApp.text("after login"));
		// The stored token now goes out with the next share, where before the login it was empty.
		assertEquals("tok", shadowOf(activity).getNextStartedActivity().getStringExtra(WeiboShareSDK.EXTRA_TOKEN));
	}

	@Test
	public void loginInvalidCancelledOrFailedReportsIt() {
		Bundle invalid = new Bundle();
		invalid.putString("code", "21327");
		// Three logins in turn: extras holding only a code fail with that code as the message, a
		// cancelled result cancels, and an error extra fails with MSG_FAILED.
		finishLogin(Activity.RESULT_OK, invalid);
		finishLogin(Activity.RESULT_CANCELED, null);
		Bundle error = new Bundle();
		error.putString("error", "access_denied");
		finishLogin(Activity.RESULT_OK, error);

		assertEquals(ShareResult.CODE_FAILED, results.get(0).resultCode);
		assertEquals("21327", results.get(0).resultMsg);
		assertEquals(ShareResult.CODE_CANCEL, results.get(1).resultCode);
		assertEquals(ShareResult.CODE_FAILED, results.get(2).resultCode);
		assertEquals(ShareResult.MSG_FAILED, results.get(2).resultMsg);
		// None of the three stored a token, so reading it back still gives the empty token.
		assertEquals("", AccessTokenKeeper.readAccessToken(activity).getToken());
	}

	private void finishLogin(int resultCode, Bundle values) {
		ActivityController<WeiboBaseActivity> weibo = login();
		ShadowActivity.IntentForResult sso = shadowOf(weibo.get()).getNextStartedActivityForResult();
		// A null bundle sends the result with no data Intent at all.
		Intent data = values == null ? null : new Intent().putExtras(values);
		shadowOf(weibo.get()).receiveResult(sso.intent, resultCode, data);
		assertTrue(weibo.get().isFinishing());
	}

	private ActivityController<WeiboBaseActivity> login() {
		api.requestOauth(null, activity);
		// requestOauth(null, …) starts WeiboBaseActivity from the app's Activity; setup runs it
		// through its start-up, after which it has started the SSO request.
		return Robolectric.buildActivity(WeiboBaseActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
	}

	/** Starts WeiboBaseActivity as WeiboShareAPI.share asks. */
	private ActivityController<WeiboBaseActivity> share(ShareParam param) {
		api.share(param, activity);
		return Robolectric.buildActivity(WeiboBaseActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
	}

	/** Weibo answers by bringing WeiboBaseActivity back with its reply. */
	private static void reply(ActivityController<WeiboBaseActivity> weibo, int errCode, String errMsg) {
		BaseResponse response = new BaseResponse();
		response.errCode = errCode;
		response.errMsg = errMsg;
		// The reply travels as a serializable extra under EXTRA_MESSAGE, the same key the request
		// used.
		weibo.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_MESSAGE, response));
	}

	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encodes a 2×2 ARGB_8888 bitmap as PNG at quality 100, giving image bytes that decode as
		// a real picture.
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
