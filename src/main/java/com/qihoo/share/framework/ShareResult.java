/*
 * Outcome passed to ShareCallBackListener: a result code, a message and, after a successful QQ
 * authorization, the parsed OauthInfo.
 */
package com.qihoo.share.framework;

public class ShareResult {
	public static final int CODE_SUCCESS = 0;
	public static final int CODE_CANCEL = -1;
	public static final int CODE_FAILED = -2;
	
	public static final String MSG_SUCCESS = "成功";
	public static final String MSG_CANCEL = "取消";
	public static final String MSG_FAILED = "失败";
	public static final String MSG_ERROR_NO_THUMB = "缺少thumb数据";
	
	public int resultCode;
	public String resultMsg;
	public OauthInfo oauthInfo;
	
	public ShareResult(int code, String msg) {
		this.resultCode = code;
		this.resultMsg = msg;
	}
	
	/**
	 * Chooses the message from the code. Every code other than success or cancel, such as
	 * CODE_FAILED or 5, gets MSG_FAILED.
	 */
	public ShareResult(int code) {
		this.resultCode = code;
		switch (code) {
		case CODE_CANCEL:
			resultMsg = MSG_CANCEL;
			break;
		case CODE_SUCCESS:
			resultMsg = MSG_SUCCESS;
			break;
		default:
			resultMsg = MSG_FAILED;
			break;
		}
	}
	
	/**
	 * oauthInfo is left out, so logging a result does not print tokens.
	 */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append("class ShareResult [resultCode:")
				.append(resultCode)
				.append(";")
				.append("resultMsg:")
				.append(resultMsg)
				.append("]");
		return buf.toString();
	}
}
