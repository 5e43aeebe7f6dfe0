/*
 * Result callbacks for LibNetInterfaces callers, invoked after LibNetInterfaces has set the
 * request's errorMessage.
 */
package com.android.lib.net;

import com.android.lib.http.UDHttpRequest;

public interface LibNetInterfaceHandler {
	
	public void onStart(UDHttpRequest uRequest);
	public void onSuccess(UDHttpRequest uRequest);
	public void onFailure(UDHttpRequest uRequest);
}
