/*
 * Wraps one Apache HttpClient GET, POST, PUT or DELETE request together with its response state.
 * The body is read into raw bytes, a decoded string, a parsed JSON value or a file, and start,
 * progress, success and failure are reported to a UDHttpResponseHandler. Events go through a
 * Handler bound to the Looper of the constructing thread, or are handled inline when that thread
 * has none. An optional cache handler can answer before the network, add conditional headers,
 * stand in after a failure and store successful responses. Resumable downloads send a Range header
 * sized from an existing temp file and append to it when the reply carries Content-Range.
 */
package com.android.lib.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONTokener;

@SuppressLint("DefaultLocale")
public class UDHttpRequest {
	/**
	 * Message.what codes that handleMessage switches on to choose the response handler callback.
	 */
	private static final int START_MESSAGE     = 0x02;
	private static final int SUCCESS_MESSAGE   = 0x00;
	private static final int FAILURE_MESSAGE   = 0x01;
	private static final int PROGRESS_MESSAGE  = 0x03;
	private static final int BUFFER_SIZE = 2048;          // 请求数据缓冲区大小

	/**
	 * Public codes for responseType that decide how the body is kept; any value other than STRING,
	 * JSON or DOWNLOAD keeps raw bytes in responseData.
	 */
	public static final int BINARY   = 0x00;
	public static final int STRING   = 0x01;
	public static final int JSON     = 0x02;
	public static final int DOWNLOAD = 0x03;

	public final HttpUriRequest uriRequest;
	public final int responseType;
	public int tag;
	public int tag2;
	public final Map<String, Object> userInfos; 
	/**
	 * Read only by updatePartialDownloadSize, where resuming also needs both download paths to be
	 * set.
	 */
	public boolean allowResumeForFileDownloads;
	public String tempDownloadFilePath;
	public String destDownloadFilePath;
	/**
	 * Set when a Range header is sent, cleared again if the reply has no Content-Range, and it
	 * decides whether the download file is appended to or truncated.
	 */
	private boolean isResumeDownloading;
	/**
	 * Bytes already on disk from an earlier attempt; sendProgressMessage adds them to both the
	 * bytes read and the total.
	 */
	public long partialDownloadSize;
	/**
	 * Taken from this response's Content-Length, so a ranged reply counts only the remaining
	 * bytes, not the whole file.
	 */
	private long contentLength;
	public long totalBytesRead;

	/**
	 * Zero means unset and is replaced by the cache handler's default the first time
	 * responseFromCache runs.
	 */
	public int cachePolicy;
	public UDHttpRequestCacheHandler cacheHandler;
	public String cacheKey;
	private boolean didUseCachedResponse;
	private boolean isRequestCompleted;
	private boolean isRequestCanceled;

	/**
	 * Passed to the cache handler when storing or refreshing entries; zero lets
	 * expiryDateForRequest derive an expiry from the response headers.
	 */
	public int secondsToCache;
	public boolean shouldRespectCacheControlHeaders;
	/**
	 * Starts as 204 until a status line is read or a cached status is restored.
	 */
	private int statusCode;
	public String responseEncoding;
	public final Map<String, String> responseHeaders;
	/**
	 * Raw body, kept until sendSuccessMessage has handed the request to the cache handler, then
	 * cleared; every failure path also clears it.
	 */
	protected byte[] responseRowData;
	private byte[] responseData;
	private String responseString;
	private Object responseJson;
	private Exception errorException;
	public String errorMessage;

	protected WeakReference<UDHttpClient> clientRef;
	protected WeakReference<Future<?>> taskRef;
	private UDHttpResponseHandler responseHandler;
	/**
	 * One weak reference to this request, created once, which updateClientRequestWeekRefs passes
	 * to the client.
	 */
	private final WeakReference<UDHttpRequest> selfRef;
	/**
	 * Stays null when the constructing thread has no Looper, which switches sendHandleMessage to
	 * inline dispatch.
	 */
	private Handler handler;

	private UDHttpRequest(HttpUriRequest uriRequest, int responseType) {
		this.uriRequest = uriRequest;
		this.responseType = responseType;
		this.tag = 0;
		this.userInfos = new HashMap<String, Object>();
		this.allowResumeForFileDownloads = true;
		this.tempDownloadFilePath = null;
		this.destDownloadFilePath = null;
		this.isResumeDownloading = false;
		this.partialDownloadSize = 0;
		this.contentLength = 0;
		this.totalBytesRead = 0;
		this.cachePolicy = 0;
		this.cacheHandler = null;
		this.cacheKey = null;
		this.didUseCachedResponse = false;
		this.isRequestCompleted = false;
		this.isRequestCanceled = false;
		this.secondsToCache = 0;
		this.shouldRespectCacheControlHeaders = false;
		this.statusCode = HttpStatus.SC_NO_CONTENT;
		this.responseEncoding = "UTF-8";
		this.responseHeaders = new HashMap<String, String>();
		this.responseRowData = null;
		this.responseData = null;
		this.responseString = null;
		this.responseJson = null;
		this.errorException = null;
		this.errorMessage = null;
		this.selfRef = new WeakReference<UDHttpRequest>(this);
		
		// The Handler attaches to this thread's Looper, so callbacks later run on the thread that
		// built the request, not on the thread doing the I/O.
		if (Looper.myLooper() != null) {
			handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                	UDHttpRequest.this.handleMessage(msg);
                	return true;
                }
            });
        }
	}

	@Override
	protected void finalize() throws Throwable {
		Log.i("UDHttpRequest", "finalize");
		super.finalize();
	}

	/**
	 * Parameters go into the query string by way of getUrlWithQueryString; null params leave the
	 * URL unchanged.
	 */
	public static UDHttpRequest newHttpRequestForGet(String url, RequestParams params, int responseType) {
		HttpUriRequest request = new HttpGet(getUrlWithQueryString(url, params));
		return new UDHttpRequest(request, responseType);
	}

	/**
	 * The body is the entity from params; with null params, or a null entity, the POST is sent
	 * without a body.
	 */
	public static UDHttpRequest newHttpRequestForPost(String url, RequestParams params, int responseType) {
		HttpEntityEnclosingRequestBase request = new HttpPost(url);
		HttpEntity entity = paramsToEntity(params);
		if (entity != null)  {
			request.setEntity(entity);
		}
		return new UDHttpRequest(request, responseType);
	}

	public static UDHttpRequest newHttpRequestForPut(String url, RequestParams params, int responseType) {
		HttpEntityEnclosingRequestBase request = new HttpPut(url);
		HttpEntity entity = paramsToEntity(params);
		if (entity != null)  {
			request.setEntity(entity);
		}
		return new UDHttpRequest(request, responseType);
	}

	public static UDHttpRequest newHttpRequestForDelete(String url, int responseType) {
		HttpDelete delete = new HttpDelete(url);
		return new UDHttpRequest(delete, responseType);
	}

	public void setResponseHandler(UDHttpResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	public int getStatusCode() {
		return this.statusCode;
	}

	public byte[] getResponseData() {
		return this.responseData;
	}

	public String getResponseString() {
		return this.responseString;
	}

	public Object getResponseJson() {
		return this.responseJson;
	}

	public Throwable getErrorException() {
		return this.errorException;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public long getPartialDownloadSize() {
		return this.partialDownloadSize;
	}

	public long getContentLength() {
		return this.contentLength;
	}

	public long getTotalBytesRead() {
		return this.totalBytesRead;
	}

	public boolean didUseCachedResponse() {
		return this.didUseCachedResponse;
	}

	public boolean isRequestCompleted() {
		return this.isRequestCompleted;
	}

	public boolean isRequestCanceled() {
		return this.isRequestCanceled;
	}

	/**
	 * Aborting marks uriRequest as aborted, so a later sendFailureMessage counts the failure as a
	 * cancel; cancel(true) interrupts the worker, which the read loops check after each chunk.
	 * Client references are only updated when a task was attached.
	 */
	public void cancelRequest() {
		uriRequest.abort();
		if (taskRef != null) {
			Future<?> task = taskRef.get();
			if (task != null) {
				task.cancel(true);
			}
			updateClientRequestWeekRefs();
		}
	}

	/**
	 * Since handleMessage reads responseHandler when a message is delivered, clearing it first
	 * also drops events already queued but not yet handled.
	 */
	public void clearResponseHandleAndCancelRequest() {
		setResponseHandler(null);
		cancelRequest();
	}

	/**
	 * True only while a task is attached, still reachable through its weak reference and not done;
	 * every other case gives false.
	 */
	public boolean isRequestBusy() {
		boolean isRequestBusy = false;
		if (taskRef != null) {
			Future<?> task = taskRef.get();
			if (task != null) {
				isRequestBusy = !task.isDone();
			}
		}
		return isRequestBusy;
	}

	/**
	 * Tells the client about this request through selfRef, then drops taskRef, so isRequestBusy
	 * reports false and a later cancel no longer touches the old Future.
	 */
	private void updateClientRequestWeekRefs() {
		if (clientRef != null) {
			UDHttpClient client = clientRef.get();
			if (client != null) {
				client.updateRequestWeekRefs(selfRef);
			}
		}
		this.taskRef = null;
	}

	protected void sendStartMessage() {
		sendHandleMessage(START_MESSAGE, new Object[] {this});
	}

	/**
	 * The request is marked completed first, so resetRequestStatus will clear it for reuse
	 * whichever branch follows.
	 */
	protected void sendFailureMessage(Exception exception, String errorMessage) {
		this.isRequestCompleted = true;
		// Aborts and interrupts count as cancellation and never fall back to the cache. Any other
		// failure first tries cached data. If it is found, the method returns early, without storing
		// the error or sending a failure message, because useDataFromCache reports the outcome
		// itself.
		if (uriRequest.isAborted() || exception instanceof InterruptedException || exception instanceof InterruptedIOException) {
			this.isRequestCanceled = true;
		} else {
			// The didUseCachedResponse check stops a loop: useDataFromCache sets that flag before
			// any failure it reports, so a failed cache answer can't fall back to the cache again.
			if (this.didUseCachedResponse == false && cacheHandler != null && cacheHandler.canUseCachedDataForRequest(this)) {
				cacheHandler.updateExpiryForRequest(this, secondsToCache);
				if (useDataFromCache()) {
					return;
				}
			}
			updateClientRequestWeekRefs();
		}
		this.errorException = exception;
		this.errorMessage = errorMessage;
		sendHandleMessage(FAILURE_MESSAGE, new Object[] {this});
	}

	/**
	 * Cache storage runs while responseRowData still holds the raw body; the body is dropped only
	 * after that.
	 */
	private void sendSuccessMessage() {
		this.isRequestCompleted = true;
		if (this.didUseCachedResponse == false && cacheHandler != null) {
			cacheHandler.storeResponseForRequest(this, secondsToCache);
		}
		this.responseRowData = null;
		updateClientRequestWeekRefs();
		sendHandleMessage(SUCCESS_MESSAGE, new Object[] {this});
	}

	/**
	 * Example: 1000 bytes already on disk, a Content-Length of 3000 for the rest, and 1500 read so
	 * far give 2500 / 4000 = 0.625. With no length and nothing on disk the total is 0 and progress
	 * is -1; -1 is also sent when more was read than announced.
	 */
	private void sendProgressMessage() {
		long totalRead = this.totalBytesRead + this.partialDownloadSize;
		long total = this.contentLength + this.partialDownloadSize;
		double progress;

		if (total == 0 || totalRead > total) {
			progress = -1;
		} else {
			progress = totalRead * 1.0 / total;
		}
		sendHandleMessage(PROGRESS_MESSAGE, new Object[] {this, (Double)progress});
	}

	/**
	 * With a Handler the message is queued and handled later on the Looper thread; without one it
	 * is handled at once on the calling thread.
	 */
	private void sendHandleMessage(int responseMessage, Object obj) {
		if (handler != null) {
			Message msg = handler.obtainMessage(responseMessage, obj);
			handler.sendMessage(msg);
		} else {
			 Message msg = Message.obtain();
			 msg.what = responseMessage;
			 msg.obj = obj;
			 handleMessage(msg);
		}
	}

	/**
	 * The request comes from the message object; events with no responseHandler set, and unknown
	 * what codes, are silently ignored.
	 */
	private void handleMessage(Message msg) {
        Object[] response = (Object[]) msg.obj;
        UDHttpRequest uRequest = (UDHttpRequest)response[0];

		if (uRequest.responseHandler == null) {
			return;
		}

        switch(msg.what) {
        case SUCCESS_MESSAGE:
        	uRequest.responseHandler.onSuccess(uRequest);
            break;
        case FAILURE_MESSAGE:
        	uRequest.responseHandler.onFailure(uRequest);
            break;
        case START_MESSAGE:
        	uRequest.responseHandler.onStart(uRequest);
        	break;
        case PROGRESS_MESSAGE:
        	Double progress = (Double)response[1];
        	uRequest.responseHandler.onUpdateProgress(uRequest, progress);
            break;
        }
    }

	/**
	 * A null response does nothing, so no success or failure message is sent for it.
	 */
	protected void sendResponseMessage(HttpResponse response) {
		if (response != null) { 
			readResponseHeaders(response);
			readResponseBody(response);
		}
	}

	/**
	 * Headers are stored by their exact name, so a repeated name keeps its last value, and later
	 * lookups such as "Content-Length" are case-sensitive.
	 */
	private void readResponseHeaders(HttpResponse response) {
		Header[] headers = response.getAllHeaders();

		for (int i = 0, size = headers.length; i < size; i++) {
			Header item = headers[i];
			String keyString = item.getName();
			String valueString = item.getValue();

			if (keyString != null && valueString != null) {
				responseHeaders.put(keyString, valueString);
			}
		}

		// 解析编码信息
		parseStringEncodingFromHeaders();

		// 断点下载，服务器确认是否可以断点续传
		if (isResumeDownloading) {
			isResumeDownloading = responseHeaders.get("Content-Range") != null;
		}
		// Without a confirmed resume the earlier partial size is dropped, so progress counts only
		// this response.
		if (isResumeDownloading == false) {
			this.partialDownloadSize = 0;
		}

		// A missing length leaves the previous value, and an unparsable one becomes 0, after which
		// progress reads -1 unless bytes were already on disk.
		String contentLengthString = responseHeaders.get("Content-Length");
		if (contentLengthString != null) {
			try {
				this.contentLength = Long.parseLong(contentLengthString);
			} catch (Exception e) {
				this.contentLength = 0;
			}
		}
	}

	/**
	 * Without a Content-Type header, or without a charset in it, responseEncoding keeps its
	 * previous value, initially "UTF-8"; a found charset is stored in lower case.
	 */
	private void parseStringEncodingFromHeaders() {
		String contentTypeString = responseHeaders.get("Content-Type");

		if (contentTypeString != null) {
			contentTypeString = contentTypeString.toLowerCase();
			String keyString = "charset";
			String lowercaseString = contentTypeString.toLowerCase();

			try {
				// The text after "charset=" up to any ';', without quotes, becomes the encoding.
				// Example: "text/html; charset=utf-8" gives "utf-8".
				int effectivePartLocation = lowercaseString.indexOf(keyString + "=");
				if (effectivePartLocation != -1) {
					effectivePartLocation += keyString.length() + 1;
					
					if (effectivePartLocation <= lowercaseString.length()) {
						this.responseEncoding = contentTypeString.substring(effectivePartLocation);
						int endLocation = this.responseEncoding.indexOf(';');
						if (endLocation != -1) {
							this.responseEncoding = this.responseEncoding.substring(0, endLocation);
						}
						this.responseEncoding = this.responseEncoding.replace("\"", "").trim();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The status is recorded before the body is read, the whole body is consumed even for error
	 * statuses, and only then does the status choose the success or failure message.
	 */
	private void readResponseBody(HttpResponse response) {
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		byte[] buffer = new byte[BUFFER_SIZE];
		int readBytes = -1;
		StatusLine statusLine = null;

		try {
			statusLine = response.getStatusLine();
			this.statusCode = statusLine.getStatusCode();
			HttpEntity entity = response.getEntity();

			if (entity != null) {
				inputStream = entity.getContent();

				if (responseType != DOWNLOAD) {
					ByteArrayBuffer rawDataBuffer = new ByteArrayBuffer(BUFFER_SIZE);

					// Interruption is checked only after each read returns, so a cancel takes
					// effect at the next chunk boundary.
					do {
						readBytes = inputStream.read(buffer);
						if (readBytes != -1) {
							rawDataBuffer.append(buffer, 0, readBytes);
							this.totalBytesRead += readBytes;
							sendProgressMessage();
						} else {
							break;
						}
					} while (Thread.currentThread().isInterrupted() == false);

					// 未读到流末尾即退出循环，说明线程被中断
					if (readBytes != -1) {
						inputStream.close();
						inputStream = null;
						throw new InterruptedException("request is canceled!");
					} else {
						this.responseRowData = rawDataBuffer.toByteArray();
						if (responseType == STRING) {
							// Decoding uses the charset from the headers; an unknown name throws
							// UnsupportedEncodingException, which is reported as a failure below.
							this.responseString = new String(this.responseRowData, this.responseEncoding);
						} else if (responseType == JSON) {
							this.responseJson = parseResponseForJson(new String(this.responseRowData, this.responseEncoding));
						} else {
							this.responseData = this.responseRowData;
						}
					}
				} else {
					// With a temp path the body is written there and renamed to the destination
					// only after the stream ends with a success status, so the destination never
					// holds a cut-off download or an error body. Without one it is written
					// straight to the destination.
					File tempFile;
					if (tempDownloadFilePath != null) {
						tempFile = new File(tempDownloadFilePath);
					} else {
						tempFile = new File(destDownloadFilePath);
					}
					tempFile.getParentFile().mkdirs();

					// Appends only when the server confirmed Content-Range; otherwise the file is
					// truncated and written from the start.
					outputStream = new FileOutputStream(tempFile, isResumeDownloading);

					do {
						readBytes = inputStream.read(buffer);
						if (readBytes != -1) {
							outputStream.write(buffer, 0, readBytes);
							this.totalBytesRead += readBytes;
							sendProgressMessage();
						} else {
							break;
						}
					} while (Thread.currentThread().isInterrupted() == false);

					// 未读到流末尾即退出循环，说明线程被中断
					if (readBytes != -1) {
						outputStream.flush();
						outputStream.close();
						outputStream = null;
						inputStream.close();
						inputStream = null;
						throw new InterruptedException("request is canceled!");
					} else {
						outputStream.flush();
						outputStream.close();
						outputStream = null;

						// A 206 reply to a Range request has a status below 300, so the finished
						// temp file is renamed to the destination; a 404 body in the temp file is
						// deleted instead.
						if (tempDownloadFilePath != null && statusCode < 300) {
							File destFile = new File(destDownloadFilePath);
							tempFile.renameTo(destFile);
						} else if (tempDownloadFilePath != null) {
							tempFile.delete();
						}
					}
				}

				inputStream.close();
				inputStream = null;
			}

			// 状态处理
			if (statusCode >= 300) {
				this.responseRowData = null;
				sendFailureMessage(
						new HttpResponseException(statusCode, statusLine.getReasonPhrase()),
						null);
			} else {
				sendSuccessMessage();
			}
		} catch(UnsupportedEncodingException e) {
			this.responseRowData = null;
			sendFailureMessage(e, null);
		} catch (JSONException e) {
			this.responseRowData = null;
			sendFailureMessage(e, "can't parse response for json");
		} catch(InterruptedException e) {
			this.responseRowData = null;
			sendFailureMessage(e, "request is canceled!");
		} catch(IOException e) {
			this.responseRowData = null;
			sendFailureMessage(e, null);
		} finally {
			// Closes whatever an exception left open; errors while closing are ignored so the
			// failure already reported stands.
			try {
				if (inputStream != null) {
					inputStream.close();
		        }
	            if (outputStream != null) {
	            	outputStream.flush();
	            	outputStream.close();
	            }
			} catch(IOException e) {
			}
		}
	}
	
	/**
	 * Only text starting with "{" or "[" is parsed, so "[1,2]" gives a JSON array while "ok" is
	 * returned as the trimmed string; nextValue reads just the first value.
	 */
	private Object parseResponseForJson(String responseString) throws JSONException {
		Object jsonResult = null;
		String jsonString = responseString.trim();

		if (jsonString.startsWith("{") || jsonString.startsWith("[")) {
			jsonResult = new JSONTokener(jsonString).nextValue();
		}
		if (jsonResult == null) {
			jsonResult = jsonString;
		}
        return jsonResult;
    }

	/**
	 * Does nothing unless the request has completed, so a new or running request keeps its state.
	 * Paths, cache settings, userInfos, responseEncoding and the handler are kept for reuse.
	 */
	protected void resetRequestStatus() {
		if (this.isRequestCompleted) {
			this.isResumeDownloading = false;
			this.partialDownloadSize = 0;
			this.contentLength = 0;
			this.totalBytesRead = 0;
			this.didUseCachedResponse = false;
			this.isRequestCompleted = false;
			this.isRequestCanceled = false;
			this.statusCode = HttpStatus.SC_NO_CONTENT;
			this.responseData = null;
			this.responseString = null;
			this.responseJson = null;
			this.errorException = null;
			this.errorMessage = null;
			this.responseHeaders.clear();
		}
	}

	/**
	 * Example: a 5120-byte temp file sets partialDownloadSize to 5120 and sends "Range:
	 * bytes=5120-". An empty or missing temp file leaves the request without a Range header.
	 */
	protected void updatePartialDownloadSize() {
		if (this.allowResumeForFileDownloads && destDownloadFilePath != null && tempDownloadFilePath != null) {
			try {
				File tempFile = new File(tempDownloadFilePath);
				if (tempFile.isFile()) {
					this.partialDownloadSize = tempFile.length();
				}
			} catch (Exception e) {
				this.partialDownloadSize = 0;
			}

			if (this.partialDownloadSize > 0) {
				String rangeString = String.format("bytes=%d-", this.partialDownloadSize);
				uriRequest.setHeader("Range", rangeString);
				this.isResumeDownloading = true;
			}
		}
	}

	/**
	 * True means the cache has already answered and sent a success or failure message; false means
	 * the request must go to the network. For policy values 4, 8 or 12 the stored ETag and
	 * Last-Modified become conditional headers, and the "Etag" lookup uses that exact spelling.
	 */
	protected boolean responseFromCache() {
		if (cacheHandler != null) {
			if (cachePolicy == 0) {
				cachePolicy = cacheHandler.defaultCachePolicy();
			}

			if (cacheHandler.canUseCachedDataForRequest(this)) {
				cacheHandler.updateExpiryForRequest(this, secondsToCache);
				if (useDataFromCache()) {
					return true;
				}
			}	

			if (cachePolicy == 4
					|| cachePolicy == 8
					|| cachePolicy == 12) {
				Map<String, String> cacheHeaders = cacheHandler.cachedResponseHeadersForRequest(this);

				if (cacheHeaders != null) {
					String etagString = cacheHeaders.get("Etag");
					if (etagString != null) {
						uriRequest.setHeader("If-None-Match", etagString);
					}
					
					String lastModified = cacheHeaders.get("Last-Modified");
					if (lastModified != null) {
						uriRequest.setHeader("If-Modified-Since", lastModified);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns true whenever both cached headers and cached data exist, even if writing or decoding
	 * them then fails, because a failure message has been sent by then; false only when either is
	 * missing, so the caller goes on.
	 */
	private boolean useDataFromCache() {
		boolean result = true;
		Map<String, String> cacheHeaders = cacheHandler.cachedResponseHeadersForRequest(this);
		byte[] cacheData = cacheHandler.cachedResponseDataForRequest(this);

		if (cacheHeaders != null && cacheData != null) {
			this.didUseCachedResponse = true; 
			this.responseHeaders.putAll(cacheHeaders);

			// The status saved with the entry is restored so callers see the original code rather
			// than the initial 204.
			String codeString = cacheHeaders.get("X-Response-Status-Code");
			if (codeString != null) {
				this.statusCode = Integer.parseInt(codeString);
			}

			String contentLengString = cacheHeaders.get("Content-Length");
			if (contentLengString != null) {
				this.contentLength = Long.parseLong(contentLengString);
			}
			// With the cached length as bytes read and the cached Content-Length as total,
			// progress usually comes out as 1.0.
			this.totalBytesRead = cacheData.length;

			// 解析编码信息
			parseStringEncodingFromHeaders();

			// A download with a destination path overwrites that file with the cached bytes;
			// without a path the bytes are kept in responseData.
			if (responseType == DOWNLOAD) {
				if (this.destDownloadFilePath != null) {
					FileOutputStream outputStream = null;
					try {
						File destFile = new File(destDownloadFilePath);
						outputStream = new FileOutputStream(destFile);
						outputStream.write(cacheData);
						outputStream.flush();
						outputStream.close();
					} catch (IOException e) {
						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (IOException closeException) {
							}
						}
						sendFailureMessage(e, "can't write cache data to file");
						return result;
					}
				} else {
					this.responseData = cacheData;
				}
			} else {
				try {
					if (responseType == STRING) {
						this.responseString = new String(cacheData, this.responseEncoding);
					} else if (responseType == JSON) {
						this.responseJson = parseResponseForJson(new String(cacheData, this.responseEncoding));
					} else {
						this.responseData = cacheData;
					}
				} catch (UnsupportedEncodingException e) {
					sendFailureMessage(e, "can't convert cache data to string");
					return result;
				} catch (JSONException e) {
					sendFailureMessage(e, "can't parse cache data to json");
					return result;
				}
			}

			// Progress is sent before success, so the handler sees the final progress before
			// onSuccess.
			sendProgressMessage();
			sendSuccessMessage();
		} else {
			result = false;
		}
		return result;
	}

	public static String getUrlWithQueryString(String url, RequestParams params) {
	    if(params != null) {
	        StringBuffer strBuffer = new StringBuffer(url);

	        if(url.indexOf("?") == -1) {
	            strBuffer.append('?');
	        } else {
	            strBuffer.append('&');
	        }
	        strBuffer.append(params.getParamString());
	        url = strBuffer.toString();
	    }
		return url;
	}

	public static HttpEntity paramsToEntity(RequestParams params) {
		HttpEntity entity = null;
		if (params != null)  {
			entity = params.getEntity();
		}
		return entity;
	}

	/**
	 * Sources are tried in order: the secondsToCache argument, Cache-Control max-age, the Expires
	 * header, then the request's own secondsToCache; null when none applies. Example: "max-age=60"
	 * gives now plus 60000 ms. The do-while(false) blocks serve as sections that break can leave.
	 */
	public static Date expiryDateForRequest(UDHttpRequest uRequest, long secondsToCache) {
		long millisecond = secondsToCache * 1000;
		
		if (millisecond == 0) {
			do {
				String cacheControlString = uRequest.responseHeaders.get("Cache-Control");
				if (cacheControlString == null) {
					break;
				}

				String keyString = "max-age";
				cacheControlString = cacheControlString.toLowerCase();
			
				try {
					int effectivePartLocation = cacheControlString.indexOf(keyString + "=");

					if (effectivePartLocation != -1) {
						effectivePartLocation += keyString.length() + 1;

						if (effectivePartLocation <= cacheControlString.length()) {
							// Everything after "max-age=" is parsed, so a directive after it such
							// as ", public" makes parsing fail and the Expires header is tried
							// next.
							String maxAgeString = cacheControlString.substring(effectivePartLocation);
							maxAgeString = maxAgeString.trim();
							millisecond = (long)(Float.parseFloat(maxAgeString) * 1000f);
						}
					}
				} catch (Exception e) {
					break;
				}
			} while(false);
		}
		
		Date expiryDate = null;
		if (millisecond != 0) {
			Date nowDate = new Date();
			expiryDate = new Date(nowDate.getTime() + millisecond);
			return expiryDate;
		}

		do {
			String expiresString = uRequest.responseHeaders.get("Expires");
			if (expiresString == null) {
				break;
			}
			
			try {
				expiresString = expiresString.trim();
			    // Expects an English date such as "Thu, 01 Jan 2015 00:00:00 GMT"; text that
			    // doesn't parse leaves expiryDate null.
			    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
			    expiryDate =  dateFormat.parse(expiresString);
			} catch (Exception e) {
			}
		} while (false);

		if (expiryDate != null) {
			return expiryDate;
		}

		// Last fallback: the request's own secondsToCache, multiplied as a long so large values
		// don't overflow.
		if (uRequest.secondsToCache != 0) {
			millisecond = uRequest.secondsToCache * 1000L;
			Date nowDate = new Date();
			expiryDate = new Date(nowDate.getTime() + millisecond);
		}
		return expiryDate;
	}
}
