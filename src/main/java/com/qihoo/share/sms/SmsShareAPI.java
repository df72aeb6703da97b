/*
 * Shares text by SMS: share opens the system messaging composer through an implicit view intent
 * that carries the text as the message body. Authorisation does nothing, and the channel always
 * reports itself as supported.
 */
package com.qihoo.share.sms;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareParam;

public class SmsShareAPI extends BaseShareAPI {

	public SmsShareAPI() {
		
	}
	
	@Override
	public void share(ShareParam param,Activity context) {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.putExtra("sms_body", param.getText());
		sendIntent.setType("vnd.android-dir/mms-sms");
		context.startActivity(sendIntent);
		
	}

	@Override
	public boolean isSurpport() {
		return true;
	}

	@Override
	public void requestOauth(OauthParam param,Activity context) {
		
	}

}
