/*
 * Callback taking a task's success flag, error code and result object.
 */
package com.ixronex.app.listener;

public interface OnTaskResultListener {
	public void onResult(boolean parsestatus,String errorcode,Object obj);
}
