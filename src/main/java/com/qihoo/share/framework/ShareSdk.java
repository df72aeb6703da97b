/*
 * Builds a platform share API for a chosen target and delivers results on the UI thread.
 * getShareAPI reads the app keys from the manifest meta-data through getMetaData and passes them
 * to the matching constructor. Platform code then reports through callbackInMainThread. That
 * method calls the listener directly on the main thread and posts it with runOnUiThread from any
 * other thread.
 */
package com.qihoo.share.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qihoo.share.qq.QQShareAPI;
import com.qihoo.share.qq.QQZoneShareAPI;
import com.qihoo.share.sms.SmsShareAPI;
import com.qihoo.share.util.ShareUtil;
import com.qihoo.share.weibo.WeiboShareAPI;
import com.qihoo.share.weixin.WXShareSessionAPI;
import com.qihoo.share.weixin.WXShareTimeLineAPI;

public class ShareSdk {
	
	public static enum API_NAME {
		QQ,
		QQZone,
		WXSession,
		WXTimeLine,
		Weibo,
		Sms
	}
	
	/**
	 * The result is dropped silently when the listener or the Activity is null, for example when a
	 * weak Activity reference has already been cleared.
	 */
	public static void callbackInMainThread(final Activity context, final ShareCallBackListener listener, final ShareResult result) {
		if (listener == null || context == null) {
			return;
		}
		
		// On the main thread the callback runs synchronously. From another thread it is queued and
		// runs later on the UI thread.
		if (ShareUtil.currentThreadIsMainThread()) {
			listener.callback(result);
		} else {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listener.callback(result);
				}
			});	
		}
	}
	
	/**
	 * Each call builds a new instance. If a meta-data key is absent, the constructor receives null
	 * for it.
	 */
	public static BaseShareAPI getShareAPI(API_NAME name, Context context) {
		BaseShareAPI ret = null;
		switch (name) {
		case Sms:
			ret = new SmsShareAPI();
			break;
		case QQ: {
			String appID = getMetaData(context, "QQ_AppKey");
			ret = new QQShareAPI(context, appID);
			break;
		}
		case QQZone: {
			String appID = getMetaData(context, "QQ_AppKey");
			ret = new QQZoneShareAPI(context, appID);
			break;
		}
		case WXSession:{
			String appID = getMetaData(context, "Weixin_AppKey");
			ret = new WXShareSessionAPI(context, appID);
		}
		break;
		
		case WXTimeLine:{
			String appID = getMetaData(context, "Weixin_AppKey");
			ret = new WXShareTimeLineAPI(context, appID);
		}
		break;
		case Weibo:{
			String appID = getMetaData(context, "Weibo_AppKey");
			String redirectUrl = getMetaData(context, "Weibo_redirect_url");
			ret = new WeiboShareAPI(context, appID, redirectUrl);
		}
		break;
		
		default:
			break;
		}
		
		return ret;
	}
	
	/**
	 * Returns null when the package info cannot be read, when the app has no meta-data bundle, or
	 * when the key is missing. Exceptions are printed and swallowed.
	 */
	static String getMetaData(Context context, String name){
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo) {
                if (null != applicationInfo.metaData) {
                	String str = applicationInfo.metaData.getString(name);
                	Log.e("ShareSdk", name + str);
                	return str;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
