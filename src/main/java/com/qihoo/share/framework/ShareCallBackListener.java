/*
 * Single-method callback that receives a share or authorization outcome as a ShareResult.
 */
package com.qihoo.share.framework;

public interface ShareCallBackListener {
	void callback(ShareResult result);
}
