/*
 * Tests the QQ and Qzone targets under Robolectric. Each share or login starts an Intent whose
 * action and extras the tests check. The test then plays QQ's side by calling the API's
 * mShareListener directly with a reply. Replies map to success, cancel or failed results, and QQ's
 * error text is kept. A login also fills oauthInfo, either from QQ's JSON reply or, when the
 * Tencent session is already valid, at once without starting anything.
 */
package com.qihoo.share.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.qihoo.share.framework.TestApp;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QQShareTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets a fresh Activity with the keys
	 * in meta-data.
	 */
	private final Activity activity = TestApp.activityWithKeys();

	@Test
	public void shareToQQSendsTheParamAndReportsTheReply() throws Exception {
		QQShareAPI api = (QQShareAPI) ShareSdk.getShareAPI(ShareSdk.API_NAME.QQ, activity);
		List<ShareResult> results = TestApp.listen(api);
		api.share(webPage(), activity);

		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Tencent.QQ_PACKAGE, sent.getPackage());
		assertEquals(Tencent.ACTION_SHARE_TO_QQ, sent.getAction());
		assertEquals(TestApp.QQ_KEY, sent.getStringExtra("appid"));
		assertEquals("title", sent.getStringExtra("title"));
		assertEquals("http://page.example", sent.getStringExtra("targetUrl"));
		assertEquals("summary", sent.getStringExtra("summary"));
		assertEquals("http://image.example/a.png", sent.getStringExtra("imageUrl"));
		assertEquals(1, sent.getIntExtra("req_type", 0));

		// Plays QQ's reply: a JSON object with ret 0 is reported as a success with the standard
		// success message.
		api.mShareListener.onComplete(new JSONObject("{\"ret\":0}"));
		assertEquals(ShareResult.CODE_SUCCESS, results.get(0).resultCode);
		assertEquals(ShareResult.MSG_SUCCESS, results.get(0).resultMsg);
	}

	@Test
	public void qqRepliesMapToResults() {
		QQShareAPI api = (QQShareAPI) ShareSdk.getShareAPI(ShareSdk.API_NAME.QQ, activity);
		List<ShareResult> results = TestApp.listen(api);
		// A cancel arriving before any share or login gives no result at all.
		api.mShareListener.onCancel();
		assertEquals(Collections.emptyList(), results);

		api.share(webPage(), activity);
		// Even a reply that is not JSON counts as success, and after a share oauthInfo stays null.
		api.mShareListener.onComplete("done");
		api.mShareListener.onCancel();
		// The UiError's text becomes the message of the failed result.
		api.mShareListener.onError(new UiError("network down"));
		assertEquals(3, results.size());
		assertEquals(ShareResult.CODE_SUCCESS, results.get(0).resultCode);
		assertNull(results.get(0).oauthInfo);
		assertEquals(ShareResult.CODE_CANCEL, results.get(1).resultCode);
		assertEquals(ShareResult.MSG_CANCEL, results.get(1).resultMsg);
		assertEquals(ShareResult.CODE_FAILED, results.get(2).resultCode);
		assertEquals("network down", results.get(2).resultMsg);
	}

	@Test
	public void loginSendsTheScopeAndReportsTheOauthInfo() throws Exception {
		QQShareAPI api = (QQShareAPI) ShareSdk.getShareAPI(ShareSdk.API_NAME.QQ, activity);
		List<ShareResult> results = TestApp.listen(api);
		// With a null OauthParam, the login asks for the scope all.
		api.requestOauth(null, activity);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Tencent.ACTION_LOGIN, sent.getAction());
		assertEquals("all", sent.getStringExtra("scope"));

		// The three JSON fields go into oauthInfo as given, so expires_in stays the string of
		// seconds, 7776000, and is not turned into a time.
		api.mShareListener.onComplete(new JSONObject(
				"{\"access_token\":\"tok\",\"expires_in\":\"7776000\",\"openid\":\"oid\"}"));
		ShareResult result = results.get(0);
		assertEquals(ShareResult.CODE_SUCCESS, result.resultCode);
		assertEquals("tok", result.oauthInfo.accessTocken);
		assertEquals("7776000", result.oauthInfo.expireTime);
		assertEquals("oid", result.oauthInfo.openID);

		OauthParam param = new OauthParam();
		param.setScope("get_user_info");
		// A param's own scope replaces the default.
		api.requestOauth(param, activity);
		assertEquals("get_user_info", shadowOf(activity).getNextStartedActivity().getStringExtra("scope"));
	}

	@Test
	public void loginWithAValidSessionAnswersFromTheSession() {
		QQShareAPI api = (QQShareAPI) ShareSdk.getShareAPI(ShareSdk.API_NAME.QQ, activity);
		List<ShareResult> results = TestApp.listen(api);
		// Puts a token with 3600 seconds left and an open id into the Tencent session, so the
		// session counts as valid.
		api.mQQApi.setAccessToken("saved", 3600);
		api.mQQApi.setOpenId("saved-openid");
		api.requestOauth(new OauthParam(), activity);

		// No Activity starts: the result comes straight from the session, with expireTime as the
		// decimal string of getExpiresIn.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(ShareResult.CODE_SUCCESS, results.get(0).resultCode);
		assertEquals("saved", results.get(0).oauthInfo.accessTocken);
		assertEquals("saved-openid", results.get(0).oauthInfo.openID);
		assertEquals(String.valueOf(api.mQQApi.getExpiresIn()), results.get(0).oauthInfo.expireTime);
	}

	@Test
	public void shareToQzoneSendsAnImageUrlList() {
		QQZoneShareAPI api = (QQZoneShareAPI) ShareSdk.getShareAPI(ShareSdk.API_NAME.QQZone, activity);
		List<ShareResult> results = TestApp.listen(api);
		api.share(webPage(), activity);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Tencent.ACTION_SHARE_TO_QZONE, sent.getAction());
		assertEquals("title", sent.getStringExtra("title"));
		// Qzone gets the image URL inside a string list rather than as a single string.
		assertEquals(Arrays.asList("http://image.example/a.png"), sent.getStringArrayListExtra("imageUrl"));
		assertEquals(1, sent.getIntExtra("req_type", 0));

		api.mShareListener.onComplete("done");
		assertEquals(ShareResult.CODE_SUCCESS, results.get(0).resultCode);

		ShareParam noImage = webPage();
		noImage.setImageUrl(null);
		api.share(noImage, activity);
		// A null image URL gives an empty list, not a missing extra.
		assertEquals(Collections.emptyList(), shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("imageUrl"));
	}

	/**
	 * A web page param with title, summary, link and image URL, the values the tests above expect
	 * to find in the Intents.
	 */
	static ShareParam webPage() {
		ShareParam param = new ShareParam();
		param.setMessageType(ShareParam.MSG_TYPE_WEBPAGE);
		param.setTitle("title");
		param.setDescription("summary");
		param.setWebUrl("http://page.example");
		param.setImageUrl("http://image.example/a.png");
		return param;
	}
}
