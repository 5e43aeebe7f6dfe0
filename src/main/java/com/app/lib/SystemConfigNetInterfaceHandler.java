/*
 * Callbacks for a system-configuration request: start, failure with an error message, and success
 * with the parsed model.
 */
package com.app.lib;

import com.android.lib.http.UDHttpRequest;

public interface SystemConfigNetInterfaceHandler {
	static final Object _tag = null;
	
	void onSystemConfigStart(UDHttpRequest request);
	
	void onSystemConfigFailure(UDHttpRequest request, String error);
	
	void onSystemConfigSuccess(UDHttpRequest request, Object paserModel);
}
