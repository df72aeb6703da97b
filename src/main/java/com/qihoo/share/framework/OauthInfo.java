/*
 * Plain mutable holder for the token, expiry and account strings of an authorization.
 */
package com.qihoo.share.framework;

public class OauthInfo {
	public String uID;
	public String accessTocken;
	public String refreshTocken;
	public String expireTime;
	public String openID;
	public String accessCode;
}
