/*
 * Stand-in for the Weibo SDK's web page card.
 */
package com.sina.weibo.sdk.api;

import java.io.Serializable;

public class WebpageObject implements Serializable {
	public String identify;
	public String title;
	public String description;
	public String defaultText;
	public String actionUrl;
	public byte[] thumbData;
}
