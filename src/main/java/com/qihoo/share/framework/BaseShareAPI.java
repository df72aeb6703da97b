package com.qihoo.share.framework;

import android.app.Activity;

/**
 * Base for one share target; results of share and requestOauth arrive through mListener, which may
 * be null.
 */
public abstract class BaseShareAPI {
	protected ShareCallBackListener mListener = null;
	
	/**
	 * 设置回调监听器，接收分享结果和授权信息
	 * @param listener 回调监听器
	 */
	public void setCallBackListener(ShareCallBackListener listener) {
		// Replaces any earlier listener; results from a request still in flight go to the new one.
		mListener = listener;
	}
	/**
	 * 执行分享请求，结果通过监听器返回分享结果
	 * @param param 分享的内容
	 * @param context Activity对象
	 */
	public abstract void share(ShareParam param, Activity context);
	
	/**
	 * 执行授权(Oauth)请求，结果通过监听器返回分享结果，分享结果可能是成功(包含授权信息)、取消、失败
	 * @param param 授权请求参数
	 * @param context Activity对象
	 */
	public abstract void requestOauth(OauthParam param, Activity context);
	
	/**
	 * 是否支持分享、Oauth
	 * @return 是否支持
	 */
	public abstract boolean isSurpport();
}
