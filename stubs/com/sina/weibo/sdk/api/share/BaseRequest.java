/*
 * Stand-in for the Weibo SDK's request base; requests travel to Weibo as one Serializable extra.
 */
package com.sina.weibo.sdk.api.share;

import java.io.Serializable;

public class BaseRequest implements Serializable {
	public String transaction;
}
