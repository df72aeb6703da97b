/*
 * Stand-in for the WeChat SDK's reply base; WeChat's reply arrives as one Serializable extra.
 */
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

public class BaseResp implements Serializable {
	public int errCode;
}
