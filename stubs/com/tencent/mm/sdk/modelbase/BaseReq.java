/*
 * Stand-in for the WeChat SDK's request base; requests travel to WeChat as one Serializable extra.
 */
package com.tencent.mm.sdk.modelbase;

import java.io.Serializable;

public class BaseReq implements Serializable {
	public String transaction;
}
