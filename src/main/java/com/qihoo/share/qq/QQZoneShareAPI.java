/*
 * QQ Zone target: shares through Tencent.shareToQzone, sending the title, target URL and summary,
 * with the image URL wrapped in a list.
 */
package com.qihoo.share.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareParam;

import java.util.ArrayList;

public class QQZoneShareAPI extends QQBaseShareAPI {

	public QQZoneShareAPI(Context context, String appID) {
		super(context, appID);
	}

	@Override
	void doShare(Activity context, ShareParam param) {
		Bundle p = new Bundle();
		p.putString("title", param.getTitle());
		p.putString("targetUrl", param.getWebUrl());
		p.putString("summary", param.getDescription());
		ArrayList<String> imageUrls = new ArrayList<String>();
		// A null image URL produces an empty list rather than a list that holds null.
		if (param.getImageUrl() != null) {
			imageUrls.add(param.getImageUrl());
		}
		p.putStringArrayList("imageUrl", imageUrls);
		p.putInt("req_type", 1);
		mQQApi.shareToQzone(context, p, mShareListener);
	}
	@Override
	public void requestOauth(OauthParam param, Activity context) {
		
	}
}
