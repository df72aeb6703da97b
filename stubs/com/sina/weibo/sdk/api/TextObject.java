/*
 * Stand-in for the Weibo SDK's text content.
 */
package com.sina.weibo.sdk.api;

import java.io.Serializable;

public class TextObject implements Serializable {
	public String text;
}
