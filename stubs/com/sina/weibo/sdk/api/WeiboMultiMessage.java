/*
 * Stand-in for the Weibo SDK's message of text, image and a content object together.
 */
package com.sina.weibo.sdk.api;

import java.io.Serializable;

public class WeiboMultiMessage implements Serializable {
	public TextObject textObject;
	public ImageObject imageObject;
	public Serializable mediaObject;
}
