package com.qihoo.share.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's side of the tests: the keys its manifest gives as meta-data, and an Activity of its
 * own.
 */
public class TestApp {
	public static final String QQ_KEY = "qq-key";
	public static final String WEIXIN_KEY = "wx-key";
	public static final String WEIBO_KEY = "weibo-key";
	public static final String WEIBO_REDIRECT = "http://app.example/callback";

	public static Activity activityWithKeys() {
		Context app = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		// These names must match the meta-data names the library reads; with any other name the
		// keys come back null.
		metaData.putString("QQ_AppKey", QQ_KEY);
		metaData.putString("Weixin_AppKey", WEIXIN_KEY);
		metaData.putString("Weibo_AppKey", WEIBO_KEY);
		metaData.putString("Weibo_redirect_url", WEIBO_REDIRECT);
		// The meta-data goes where a manifest's meta-data entries would be, and must be set before
		// the activity is built and the APIs read it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A text message to share. */
	public static ShareParam text(String text) {
		ShareParam param = new ShareParam();
		param.setMessageType(ShareParam.MSG_TYPE_TEXT);
		param.setText(text);
		return param;
	}

	/** Sets a listener on the API that keeps every result it gets. */
	public static List<ShareResult> listen(BaseShareAPI api) {
		final List<ShareResult> results = new ArrayList<ShareResult>();
		// Results are kept in arrival order, so tests index them by the reply that caused them.
		api.setCallBackListener(results::add);
		return results;
	}
}
