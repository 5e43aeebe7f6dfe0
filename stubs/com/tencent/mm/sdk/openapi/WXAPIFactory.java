/*
 * Stand-in for WXAPIFactory of the WeChat SDK (com.tencent.mm.sdk.openapi), which no package registry
 * serves under this package. WeChat and its payment are not here: the API it makes keeps every pay
 * request it receives (in REQUESTS) and answers unpaid; nothing is ever paid.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

	/** The pay requests received, oldest first. */
	public static final List<PayReq> REQUESTS = new CopyOnWriteArrayList<PayReq>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				REQUESTS.add(req);
				return false;
			}
		};
	}
}
