package com.qihoo.share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareSdk;
import com.qihoo.share.framework.TestApp;
import com.qihoo.share.weibo.WeiboBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An app using the library, run under Robolectric by {@code mvn test -Dtest=ShareExample}: with its
 * keys as meta-data and one Activity, it shares one ShareParam through each of the six targets and
 * prints what reached each target app, or the result that came back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {

	@Test
	public void shareThroughEveryTarget() {
		Activity activity = TestApp.activityWithKeys();
		ShareParam param = new ShareParam();
		param.setMessageType(ShareParam.MSG_TYPE_WEBPAGE);
		param.setTitle("Example");
		param.setText("Shared from the example app");
		param.setDescription("A page worth sharing");
		param.setWebUrl("http://www.example.com/");
		param.setImageUrl("http://www.example.com/picture.png");
		// Thumb data is set because a Weibo web page share without a thumb fails before anything
		// is sent.
		param.setThumbData(new byte[] {1, 2, 3});

		// values() covers every target, so a new API_NAME is run here without editing the loop.
		for (final ShareSdk.API_NAME name : ShareSdk.API_NAME.values()) {
			BaseShareAPI api = ShareSdk.getShareAPI(name, activity);
			api.setCallBackListener(result -> System.out.println(name + " result: " + result));
			api.share(param, activity);
			Intent sent = shadowOf(activity).getNextStartedActivity();
			if (sent != null && sent.getComponent() != null) {
				// A Weibo share runs in WeiboBaseActivity, which sends it on to Weibo.
				Robolectric.buildActivity(WeiboBaseActivity.class, sent).setup();
				// The intent sent on to Weibo is read from the same activity's queue as the first
				// one.
				sent = shadowOf(activity).getNextStartedActivity();
			}
			// Nothing may have been started, e.g. when the target app is not installed and only a
			// result comes back.
			if (sent != null) {
				System.out.println(name + " started: " + sent + " " + sent.getExtras());
			}
		}
	}
}
