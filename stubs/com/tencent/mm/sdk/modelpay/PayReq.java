/*
 * Stand-in for PayReq of the WeChat SDK (com.tencent.mm.sdk.modelpay), which no package registry
 * serves under this package: the fields this app fills in.
 */
package com.tencent.mm.sdk.modelpay;

/** A request to WeChat to pay a prepaid order. */
public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
