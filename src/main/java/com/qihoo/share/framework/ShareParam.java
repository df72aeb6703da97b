/*
 * Describes the content to share (title, text, description, message type, web URL, thumbnail
 * bytes, image bytes and image URL) and serializes it as a Parcelable. Each byte array is preceded
 * by an int length, so the reader knows whether an array follows. A length of zero stands for both
 * null and empty. Getters and setters store and return references directly.
 */
package com.qihoo.share.framework;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareParam implements Parcelable {
	
	/** 文字信息 */
	public static final int MSG_TYPE_TEXT = 0x01;
	
	/** 网页链接信息 */
	public static final int MSG_TYPE_WEBPAGE = 0x02;
	
	/** 本地图片信息 */
	public static final int MSG_TYPE_IMAGE_LOCAL = 0x03;
	
	public ShareParam() {
		
	}
	
	public ShareParam(Parcel in) {
		readFromParcel(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		dest.writeString(mText);
		dest.writeString(mDescription);
		dest.writeInt(mMessageType);
		dest.writeString(mWebUrl);
		// A null or empty thumbnail is written as a lone 0 with no array, so an empty array comes
		// back as null after a round trip. A 3-byte thumbnail is written as 3 followed by the
		// array.
		if (mThumbData != null && mThumbData.length > 0) {
			dest.writeInt(mThumbData.length);
			dest.writeByteArray(mThumbData);
		} else {
			dest.writeInt(0);
		}
		if (mImageData != null && mImageData.length > 0) {
			dest.writeInt(mImageData.length);
			dest.writeByteArray(mImageData);
		} else {
			dest.writeInt(0);
		}
		dest.writeString(mImageUrl);
	}

	private void readFromParcel(Parcel in) {
		mTitle = in.readString();
		mText = in.readString();
		mDescription = in.readString();
		mMessageType = in.readInt();
		mWebUrl = in.readString();
		int len = in.readInt();
		// A zero length means no array follows, so the field keeps its current value (null on a
		// fresh object) and nothing is read. These prefixes must match writeToParcel exactly, or
		// every later field is misread.
		if (len != 0) {
			mThumbData = new byte[len];
			in.readByteArray(mThumbData);
		}
		len = in.readInt();
		if (len != 0) {
			mImageData = new byte[len];
			in.readByteArray(mImageData);
		}
		mImageUrl = in.readString();
	}
	
	/**
	 * Required by Parcelable; rebuilds a ShareParam through the Parcel constructor.
	 */
	public static Creator<ShareParam> CREATOR = new Parcelable.Creator<ShareParam>() {
		@Override
		public ShareParam[] newArray(int size) {
			return new ShareParam[size];
		}
		@Override
		public ShareParam createFromParcel(Parcel source) {
			return new ShareParam(source);
		}
	};

	
	/**
	 * 分享的消息标题
	 */
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	/**
	 * 分享的文本内容
	 */
	public String getText() {
		return mText;
	}
	public void setText(String text) {
		this.mText = text;
	}
	
	/**
	 * 分享消息的描述信息
	 */
	public String getDescription() {
		return mDescription;
	}
	public void setDescription(String description) {
		this.mDescription = description;
	}
	
	/**
	 * 分享的消息类型：文字、图片、网页地址等
	 */
	public int getMessageType() {
		return mMessageType;
	}
	public void setMessageType(int messageType) {
		this.mMessageType = messageType;
	}
	
	/**
	 * 分享消息的网页URL地址
	 */
	public String getWebUrl() {
		return mWebUrl;
	}

	public void setWebUrl(String webUrl) {
		this.mWebUrl = webUrl;
	}
	
	/**
	 * 分享消息的缩略图数据
	 */
	public byte[] getThumbData() {
		return mThumbData;
	}

	public void setThumbData(byte[] thumbData) {
		this.mThumbData = thumbData;
	}
	
	/**
	 * 要分享的图片数据
	 */
	public byte[] getImageData() {
		return mImageData;
	}

	public void setImageData(byte[] imageData) {
		this.mImageData = imageData;
	}
	
	/**
	 * 要分享的图片网址
	 */
	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	/**
	 * Meant to hold one of the MSG_TYPE_ constants. It defaults to 0, which matches none of them.
	 */
	private int mMessageType;	

	private String mTitle;
	private String mText;
	private String mDescription;

	private String mWebUrl;

	/**
	 * Stored by reference, so changing the array after calling setThumbData changes what gets
	 * shared.
	 */
	private byte[] mThumbData;
	private byte[] mImageData;
	private String mImageUrl;
}
