/*
 * Callbacks a request's response handler receives when the request starts, succeeds, fails or
 * reports progress.
 */
package com.android.lib.http;

public interface UDHttpResponseHandler {
	
	public void onStart(UDHttpRequest uRequest);
    public void onSuccess(UDHttpRequest uRequest);
    public void onFailure(UDHttpRequest uRequest);
    public void onUpdateProgress(UDHttpRequest uRequest, double updateProgress);
}
