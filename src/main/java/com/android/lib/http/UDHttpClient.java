package com.android.lib.http;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.client.CookieStore;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Runs UDHttpRequests on a thread pool through one shared HttpClient, so every request sends and
 * keeps the cookies of the client's cookie store. Each request is remembered under the Context
 * that started it until it finishes, so a screen can cancel its own requests; callbacks reach the
 * request's response handler through the request itself.
 */
public class UDHttpClient {
	private static final int DEFAULT_TIMEOUT = 10 * 1000;

	private final DefaultHttpClient httpClient;
	private final HttpContext httpContext;
	private final ExecutorService threadPool;
	private final Map<Context, List<WeakReference<UDHttpRequest>>> requestMap;

	public UDHttpClient() {
		HttpParams params = new BasicHttpParams();
		ConnManagerParams.setTimeout(params, DEFAULT_TIMEOUT);
		HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
		httpContext = new BasicHttpContext();
		threadPool = Executors.newCachedThreadPool();
		requestMap = new WeakHashMap<Context, List<WeakReference<UDHttpRequest>>>();
	}

	/**
	 * Connect, read and connection-pool wait timeout, in milliseconds.
	 */
	public void setTimeout(int timeout) {
		HttpParams params = httpClient.getParams();
		ConnManagerParams.setTimeout(params, timeout);
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		HttpConnectionParams.setSoTimeout(params, timeout);
	}

	public void setCookieStore(CookieStore cookieStore) {
		httpClient.setCookieStore(cookieStore);
	}

	public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
		httpClient.getConnectionManager().getSchemeRegistry()
				.register(new Scheme("https", sslSocketFactory, 443));
	}

	/**
	 * Clears the request's previous outcome and sends it on a worker thread.
	 */
	public void starAsyncHttpRequest(UDHttpRequest uRequest, Context context) {
		uRequest.resetRequestStatus();
		uRequest.updatePartialDownloadSize();
		uRequest.clientRef = new WeakReference<UDHttpClient>(this);
		// Registered before it is submitted, so a request that finishes at once is also removed.
		if (context != null) {
			synchronized (requestMap) {
				List<WeakReference<UDHttpRequest>> requests = requestMap.get(context);
				if (requests == null) {
					requests = new ArrayList<WeakReference<UDHttpRequest>>();
					requestMap.put(context, requests);
				}
				requests.add(new WeakReference<UDHttpRequest>(uRequest));
			}
		}
		Future<?> task = threadPool.submit(new HttpRequestHelper(httpClient, new BasicHttpContext(), uRequest));
		uRequest.taskRef = new WeakReference<Future<?>>(task);
	}

	/**
	 * Cancels, without callbacks, the context's running requests whose tag is key.
	 */
	public void clearResponseHandleAndCancelRequest(Context context, int key) {
		for (UDHttpRequest uRequest : requestsOf(context)) {
			if (uRequest.tag == key) {
				uRequest.clearResponseHandleAndCancelRequest();
			}
		}
	}

	/**
	 * Cancels, without callbacks, every running request of the context, and returns the last one
	 * cancelled, or null when there was none.
	 */
	public UDHttpRequest clearResponseHandleAndCancelRequests(Context context) {
		UDHttpRequest last = null;
		for (UDHttpRequest uRequest : requestsOf(context)) {
			uRequest.clearResponseHandleAndCancelRequest();
			last = uRequest;
		}
		synchronized (requestMap) {
			requestMap.remove(context);
		}
		return last;
	}

	public void clearResponseHandleAndCancelAllRequests() {
		List<Context> contexts;
		synchronized (requestMap) {
			contexts = new ArrayList<Context>(requestMap.keySet());
		}
		for (Context context : contexts) {
			clearResponseHandleAndCancelRequests(context);
		}
	}

	/**
	 * Called by a request once it has finished or was cancelled: it is no longer tracked.
	 */
	public void updateRequestWeekRefs(WeakReference<UDHttpRequest> requestRef) {
		UDHttpRequest finished = requestRef.get();
		synchronized (requestMap) {
			Iterator<List<WeakReference<UDHttpRequest>>> lists = requestMap.values().iterator();
			while (lists.hasNext()) {
				List<WeakReference<UDHttpRequest>> requests = lists.next();
				Iterator<WeakReference<UDHttpRequest>> it = requests.iterator();
				while (it.hasNext()) {
					UDHttpRequest uRequest = it.next().get();
					if (uRequest == null || uRequest == finished) {
						it.remove();
					}
				}
				if (requests.isEmpty()) {
					lists.remove();
				}
			}
		}
	}

	private List<UDHttpRequest> requestsOf(Context context) {
		List<UDHttpRequest> result = new ArrayList<UDHttpRequest>();
		if (context != null) {
			synchronized (requestMap) {
				List<WeakReference<UDHttpRequest>> requests = requestMap.get(context);
				if (requests != null) {
					for (WeakReference<UDHttpRequest> ref : requests) {
						UDHttpRequest uRequest = ref.get();
						if (uRequest != null) {
							result.add(uRequest);
						}
					}
				}
			}
		}
		return result;
	}
}
