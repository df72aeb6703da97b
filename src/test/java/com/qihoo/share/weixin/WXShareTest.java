/*
 * Tests the WeChat session and moments targets under Robolectric. installWeChat fakes an installed
 * WeChat with a version code the targets check. Share, login and pay each start an Intent to
 * WeChat carrying a serializable request. reply plays WeChat's answer by starting WXBaseActivity
 * with a response, which WXBaseActivity turns into a ShareResult for the listener before it
 * finishes. With no WeChat, or one too old for moments, nothing is started and the call reports
 * the not-installed failure.
 */
package com.qihoo.share.weixin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.qihoo.share.framework.TestApp;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXShareTest {
	private final Activity activity = TestApp.activityWithKeys();

	@Test
	public void shareToFriendSendsEachMessageType() {
		installWeChat(0x21020001);
		AbsWXShareAPI api = (AbsWXShareAPI) ShareSdk.getShareAPI(ShareSdk.API_NAME.WXSession, activity);
		List<ShareResult> results = TestApp.listen(api);

		ShareParam param = TestApp.text("hello");
		param.setDescription("flag");
		api.share(param, activity);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXAPIFactory.WECHAT_PACKAGE, sent.getPackage());
		assertEquals(TestApp.WEIXIN_KEY, sent.getStringExtra(WXAPIFactory.EXTRA_APP_ID));
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent.getSerializableExtra(WXAPIFactory.EXTRA_MESSAGE);
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		// The transaction id starts with the message type: text here, then webpage and img below.
		assertTrue(req.transaction.startsWith("text"));
		assertEquals("hello", ((WXTextObject) req.message.mediaObject).text);
		// A text message still carries the param's description.
		assertEquals("flag", req.message.description);

		param.setMessageType(ShareParam.MSG_TYPE_WEBPAGE);
		param.setTitle("title");
		param.setWebUrl("http://page.example");
		param.setThumbData(new byte[] {1});
		api.share(param, activity);
		req = sentReq();
		assertTrue(req.transaction.startsWith("webpage"));
		assertEquals("title", req.message.title);
		assertEquals("http://page.example", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		// The page title and thumbnail go on the message, and the URL goes on the WXWebpageObject.
		assertArrayEquals(new byte[] {1}, req.message.thumbData);

		param.setMessageType(ShareParam.MSG_TYPE_IMAGE_LOCAL);
		param.setImageData(new byte[] {2, 3});
		api.share(param, activity);
		req = sentReq();
		assertTrue(req.transaction.startsWith("img"));
		assertArrayEquals(new byte[] {2, 3}, ((WXImageObject) req.message.mediaObject).imageData);

		reply(new BaseResp(), 0);
		assertEquals(ShareResult.CODE_SUCCESS, results.get(0).resultCode);
	}

	@Test
	public void loginSendsAnAuthRequestAndReportsTheCode() {
		// Login and pay still go through with a version code of only 1.
		installWeChat(1);
		WXShareSessionAPI api = (WXShareSessionAPI) ShareSdk.getShareAPI(ShareSdk.API_NAME.WXSession, activity);
		List<ShareResult> results = TestApp.listen(api);
		// A null OauthParam asks for the snsapi_userinfo scope with state none.
		api.requestOauth(null, activity);
		SendAuth.Req req = (SendAuth.Req) shadowOf(activity).getNextStartedActivity()
				.getSerializableExtra(WXAPIFactory.EXTRA_MESSAGE);
		assertEquals("snsapi_userinfo", req.scope);
		assertEquals("none", req.state);

		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "auth-code";
		reply(resp, 0);
		assertEquals(ShareResult.CODE_SUCCESS, results.get(0).resultCode);
		// The auth code from the reply goes into oauthInfo.accessCode.
		assertEquals("auth-code", results.get(0).oauthInfo.accessCode);

		reply(new SendAuth.Resp(), -2);
		// A cancelled login (errCode -2) gives no oauthInfo.
		assertNull(results.get(1).oauthInfo);
	}

	@Test
	public void payPassesTheRequestOnAndReportsTheReply() {
		installWeChat(1);
		WXShareSessionAPI api = (WXShareSessionAPI) ShareSdk.getShareAPI(ShareSdk.API_NAME.WXSession, activity);
		List<ShareResult> results = TestApp.listen(api);
		PayReq pay = new PayReq();
		pay.transaction = "order-1";
		api.requestPay(pay, activity);
		// The Intent carries the PayReq object itself, not a copy built from it.
		assertSame(pay, shadowOf(activity).getNextStartedActivity().getSerializableExtra(WXAPIFactory.EXTRA_MESSAGE));

		reply(new BaseResp(), -2);
		assertEquals(ShareResult.CODE_CANCEL, results.get(0).resultCode);
	}

	@Test
	public void shareToMomentsTitlesTheWebPageWithItsDescription() {
		installWeChat(0x21020001);
		BaseShareAPI api = ShareSdk.getShareAPI(ShareSdk.API_NAME.WXTimeLine, activity);
		List<ShareResult> results = TestApp.listen(api);
		ShareParam param = new ShareParam();
		param.setMessageType(ShareParam.MSG_TYPE_WEBPAGE);
		param.setTitle("title");
		param.setDescription("description");
		param.setWebUrl("http://page.example");
		api.share(param, activity);
		SendMessageToWX.Req req = sentReq();
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		// For moments, the message title is the description rather than the param's title, and the
		// description is kept as well.
		assertEquals("description", req.message.title);
		assertEquals("description", req.message.description);

		reply(new BaseResp(), 0);
		assertEquals(ShareResult.CODE_SUCCESS, results.get(0).resultCode);
	}

	@Test
	public void withoutASupportingWeChatNothingIsSentAndTheResultIsNotInstalled() {
		WXShareSessionAPI session = (WXShareSessionAPI) ShareSdk.getShareAPI(ShareSdk.API_NAME.WXSession, activity);
		List<ShareResult> results = TestApp.listen(session);
		// A text param with null text; nothing is sent here, so its content never matters.
		ShareParam param = TestApp.text(null);
		// WeChat is not installed yet, so share, login and pay on the session target each give one
		// failure.
		session.share(param, activity);
		session.requestOauth(null, activity);
		session.requestPay(new PayReq(), activity);

		// 0x21020000, one below the 0x21020001 that the moments test installs, makes moments fail
		// the same way.
		installWeChat(0x21020000);
		BaseShareAPI moments = ShareSdk.getShareAPI(ShareSdk.API_NAME.WXTimeLine, activity);
		moments.setCallBackListener(results::add);
		moments.share(param, activity);

		assertNull(shadowOf(activity).getNextStartedActivity());
		// Four failures: three from the session calls and one from moments, all with the
		// not-installed message.
		assertEquals(4, results.size());
		for (ShareResult result : results) {
			assertEquals(ShareResult.CODE_FAILED, result.resultCode);
			assertEquals("应用未安装", result.resultMsg);
		}
	}

	@Test
	public void replyActivityMapsErrCodesAndFinishes() {
		int[] codes = {0, -2, -4, -1, -5, -3};
		// errCode 0 gives result code 0, -2 gives -1, and each of the other four codes gives -2,
		// each with its own message.
		int[] expectedCodes = {0, -1, -2, -2, -2, -2};
		String[] messages = {"成功", "取消", "拒绝授权", "连接错误", "不支持", "未知错误"};
		installWeChat(1);
		BaseShareAPI api = ShareSdk.getShareAPI(ShareSdk.API_NAME.WXSession, activity);
		List<ShareResult> results = TestApp.listen(api);
		ShareParam param = TestApp.text(null);
		// A single share before the loop; each reply then builds a fresh WXBaseActivity and adds
		// one result.
		api.share(param, activity);
		for (int i = 0; i < codes.length; i++) {
			assertTrue(reply(new BaseResp(), codes[i]).isFinishing());
			assertEquals(expectedCodes[i], results.get(i).resultCode);
			assertEquals(messages[i], results.get(i).resultMsg);
		}
	}

	private SendMessageToWX.Req sentReq() {
		return (SendMessageToWX.Req) shadowOf(activity).getNextStartedActivity()
				.getSerializableExtra(WXAPIFactory.EXTRA_MESSAGE);
	}

	/** WeChat answers by starting the app's WXBaseActivity with its reply. */
	private static WXBaseActivity reply(BaseResp resp, int errCode) {
		resp.errCode = errCode;
		Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_MESSAGE, resp);
		// reply holds no reference to any API, yet the result reaches the listener set in the test
		// during setup; the caller can then check that the returned Activity is finishing.
		return Robolectric.buildActivity(WXBaseActivity.class, intent).setup().get();
	}

	private void installWeChat(int supportApi) {
		PackageInfo info = new PackageInfo();
		info.packageName = WXAPIFactory.WECHAT_PACKAGE;
		info.versionCode = supportApi;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}
}
