/*
 * Callback that receives a download size as an int.
 */
package com.app.lib.downloadFile;

public interface DownloadProgressListener { 
	public void onDownloadSize(int size); 
}
