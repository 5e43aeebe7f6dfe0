package com.android.lib.http;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryEx {
	/**
	 * The https socket factory UDHttpClient uses: the platform's, which checks the server's
	 * certificate chain and host name.
	 */
	public static SSLSocketFactory createSSLSocketFactory() {
		return SSLSocketFactory.getSocketFactory();
	}
}
