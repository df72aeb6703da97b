/*
 * Carries the scope and redirect URI of an authorization request as a Parcelable, so it can travel
 * in an Intent or Bundle; the two strings are written and read in one fixed order.
 */
package com.qihoo.share.framework;

import android.os.Parcel;
import android.os.Parcelable;

public class OauthParam implements Parcelable {
	
	public OauthParam() {
		
	}
	
	public OauthParam(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mScope);
		dest.writeString(mRedirectUri);
	}

	private void readFromParcel(Parcel in) {
		mScope = in.readString();
		mRedirectUri = in.readString();
	}
	
	/**
	 * Android looks up this static field by name when rebuilding instances from a Parcel.
	 */
	public static Creator<OauthParam> CREATOR = new Parcelable.Creator<OauthParam>() {
		@Override
		public OauthParam[] newArray(int size) {
			return new OauthParam[size];
		}
		@Override
		public OauthParam createFromParcel(Parcel source) {
			return new OauthParam(source);
		}
	};
	
	public String getScope() {
		return mScope;
	}
	public void setScope(String scope) {
		mScope = scope;
	}
	public String getRedirectUri() {
		return mRedirectUri;
	}
	public void setRedirectUri(String redirectUri) {
		mRedirectUri = redirectUri;
	}
	private String mScope;
	private String mRedirectUri;
}
