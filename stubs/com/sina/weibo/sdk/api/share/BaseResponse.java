/*
 * Stand-in for the Weibo SDK's reply; Weibo's reply arrives as one Serializable extra.
 */
package com.sina.weibo.sdk.api.share;

import java.io.Serializable;

public class BaseResponse implements Serializable {
	public int errCode;
	public String errMsg;
}
