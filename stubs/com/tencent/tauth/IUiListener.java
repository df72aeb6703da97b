/*
 * Stand-in for the QQ SDK's result listener: QQ's reply to a share or login.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
