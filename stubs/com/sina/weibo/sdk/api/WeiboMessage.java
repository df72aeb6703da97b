/*
 * Stand-in for the Weibo SDK's message of one content object.
 */
package com.sina.weibo.sdk.api;

import java.io.Serializable;

public class WeiboMessage implements Serializable {
	public Serializable mediaObject;
}
