/*
 * Stand-in for the WeChat SDK's payment request; the app fills it and the library passes it on.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
}
