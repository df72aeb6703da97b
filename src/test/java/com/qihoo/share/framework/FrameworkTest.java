/*
 * Tests the shared framework under Robolectric. It covers ShareSdk.getShareAPI picking one API
 * class per target and reading the app keys from manifest meta-data, and the SMS share Intent. It
 * also covers Parcel round trips of ShareParam and OauthParam, ShareResult choosing its message,
 * and ShareSdk.callbackInMainThread moving a callback from a worker thread onto the main looper.
 */
package com.qihoo.share.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.qihoo.share.qq.QQShareAPI;
import com.qihoo.share.qq.QQZoneShareAPI;
import com.qihoo.share.sms.SmsShareAPI;
import com.qihoo.share.weibo.WeiboShareAPI;
import com.qihoo.share.weixin.WXShareSessionAPI;
import com.qihoo.share.weixin.WXShareTimeLineAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	@Test
	public void getShareAPIGivesEachTargetWithTheAppKeys() {
		// activityWithKeys puts the four keys into the application meta-data before the Activity
		// is built, so getShareAPI can find them.
		Activity activity = TestApp.activityWithKeys();
		assertTrue(ShareSdk.getShareAPI(ShareSdk.API_NAME.QQ, activity) instanceof QQShareAPI);
		assertTrue(ShareSdk.getShareAPI(ShareSdk.API_NAME.QQZone, activity) instanceof QQZoneShareAPI);
		assertTrue(ShareSdk.getShareAPI(ShareSdk.API_NAME.WXSession, activity) instanceof WXShareSessionAPI);
		assertTrue(ShareSdk.getShareAPI(ShareSdk.API_NAME.WXTimeLine, activity) instanceof WXShareTimeLineAPI);
		assertTrue(ShareSdk.getShareAPI(ShareSdk.API_NAME.Sms, activity) instanceof SmsShareAPI);
		assertTrue(ShareSdk.getShareAPI(ShareSdk.API_NAME.Weibo, activity) instanceof WeiboShareAPI);
		// The Weibo key and redirect URL are static fields of WeiboShareAPI, shared by every
		// instance, and getShareAPI writes them.
		assertEquals(TestApp.WEIBO_KEY, WeiboShareAPI.mAppKey);
		assertEquals(TestApp.WEIBO_REDIRECT, WeiboShareAPI.RedirectUrl);
	}

	@Test
	public void missingMetaDataGivesNullKeys() {
		// This Activity is built without activityWithKeys, so the application has no meta-data;
		// getShareAPI still overwrites the static Weibo fields, here with null.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareSdk.getShareAPI(ShareSdk.API_NAME.Weibo, activity);
		assertNull(WeiboShareAPI.mAppKey);
		assertNull(WeiboShareAPI.RedirectUrl);
	}

	@Test
	public void smsShareOpensTheMessagingAppWithTheText() {
		Activity activity = TestApp.activityWithKeys();
		ShareSdk.getShareAPI(ShareSdk.API_NAME.Sms, activity).share(TestApp.text("hello sms"), activity);

		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("vnd.android-dir/mms-sms", sent.getType());
		assertEquals("hello sms", sent.getStringExtra("sms_body"));
	}

	@Test
	public void shareParamSurvivesAParcel() {
		ShareParam param = new ShareParam();
		param.setTitle("t");
		param.setText("x");
		param.setDescription("d");
		param.setMessageType(ShareParam.MSG_TYPE_WEBPAGE);
		param.setWebUrl("http://w.example");
		param.setThumbData(new byte[] {1, 2});
		param.setImageData(new byte[] {3, 4, 5});
		param.setImageUrl("http://i.example");
		// Every field set above must come back equal, so writeToParcel and the CREATOR have to
		// keep the same field order.
		ShareParam back = roundTrip(param, ShareParam.CREATOR);
		assertEquals("t", back.getTitle());
		assertEquals("x", back.getText());
		assertEquals("d", back.getDescription());
		assertEquals(ShareParam.MSG_TYPE_WEBPAGE, back.getMessageType());
		assertEquals("http://w.example", back.getWebUrl());
		assertArrayEquals(new byte[] {1, 2}, back.getThumbData());
		assertArrayEquals(new byte[] {3, 4, 5}, back.getImageData());
		assertEquals("http://i.example", back.getImageUrl());

		// An empty array and a null array both come back as null, and the image URL is unchanged
		// by the second trip.
		param.setThumbData(new byte[0]);
		param.setImageData(null);
		back = roundTrip(param, ShareParam.CREATOR);
		assertNull(back.getThumbData());
		assertNull(back.getImageData());
		assertEquals("http://i.example", back.getImageUrl());
	}

	@Test
	public void oauthParamSurvivesAParcel() {
		OauthParam param = new OauthParam();
		param.setScope("s");
		param.setRedirectUri("http://r.example");
		OauthParam back = roundTrip(param, OauthParam.CREATOR);
		assertEquals("s", back.getScope());
		assertEquals("http://r.example", back.getRedirectUri());
	}

	@Test
	public void shareResultPicksItsMessage() {
		assertEquals(ShareResult.MSG_SUCCESS, new ShareResult(ShareResult.CODE_SUCCESS).resultMsg);
		assertEquals(ShareResult.MSG_CANCEL, new ShareResult(ShareResult.CODE_CANCEL).resultMsg);
		assertEquals(ShareResult.MSG_FAILED, new ShareResult(ShareResult.CODE_FAILED).resultMsg);
		// Any code other than the three constants, such as 7, falls back to MSG_FAILED.
		assertEquals(ShareResult.MSG_FAILED, new ShareResult(7).resultMsg);
	}

	@Test
	public void callbackFromAnotherThreadRunsOnTheMainThread() throws Exception {
		Activity activity = TestApp.activityWithKeys();
		final List<Thread> threads = new ArrayList<Thread>();
		final ShareResult result = new ShareResult(0);
		// callbackInMainThread is called from a plain worker thread; the listener checks that it
		// got the same ShareResult object and records which thread it ran on.
		Thread worker = new Thread(() -> ShareSdk.callbackInMainThread(activity, r -> {
			assertSame(result, r);
			threads.add(Thread.currentThread());
		}, result));
		worker.start();
		worker.join();
		// Once the worker has ended, idling the main looper runs the queued callback; the
		// assertions then check it ran once, on the main looper's thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, threads.size());
		assertSame(Looper.getMainLooper().getThread(), threads.get(0));
	}

	/**
	 * Writes the value, rewinds the Parcel to position 0 and reads it back through the given
	 * CREATOR; without the rewind the read would start past the written data.
	 */
	private static <T> T roundTrip(android.os.Parcelable value, android.os.Parcelable.Creator<T> creator) {
		Parcel parcel = Parcel.obtain();
		value.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return creator.createFromParcel(parcel);
	}
}
