/*
 * Runs one HTTP request on a worker thread and reports each outcome through the request's own send
 * methods, retrying failed attempts as far as the client's retry handler allows. When
 * responseFromCache() is true, run makes no network request and sends no start message. Otherwise
 * run sends the start message and enters the retry loop. Exceptions that can't be retried become
 * failure messages at once. Other IO failures loop until the handler refuses, and the last cause
 * then comes out as a ConnectException, which run reports with no message text.
 */
package com.android.lib.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

public class HttpRequestHelper implements Runnable {

    private final AbstractHttpClient httpClient;
    private final HttpContext httpContext;
    private final UDHttpRequest uRequest;
    /**
     * Count of failed attempts so far, passed to the retry handler: the first failure passes 1,
     * the second 2. It is never reset, so calling run again on the same instance continues the
     * count.
     */
    private int executionCount;
    
    public HttpRequestHelper(AbstractHttpClient httpClient, HttpContext httpContext, UDHttpRequest uRequest) {
        this.httpClient = httpClient;
        this.httpContext = httpContext;
        this.uRequest = uRequest;
    }

    @Override
    public void run() {
        try {
            if (!uRequest.responseFromCache()) {            
            	uRequest.sendStartMessage();
               	makeRequestWithRetries();
           }
        } catch (IOException e) {
        	// Catches the ConnectException thrown once retries run out, since ConnectException is
        	// an IOException.
        	uRequest.sendFailureMessage(e,null);
        }
    }
    
    private void makeRequestWithRetries() throws ConnectException {
        boolean retry = true;
        IOException cause = null;
        
        HttpRequestRetryHandler retryHandler = httpClient.getHttpRequestRetryHandler();
        while (retry) {
            try {
                makeRequest();
                return;
            } catch (UnknownHostException e) {
                uRequest.sendFailureMessage(e, "can't resolve host");
                return;
            } catch (SocketException e) {
                uRequest.sendFailureMessage(e, "can't resolve host");
                return;
            } catch (SocketTimeoutException e) {
            	uRequest.sendFailureMessage(e, "socket time out");
            	return;
            } catch (ConnectTimeoutException e) {
            	uRequest.sendFailureMessage(e, "connet time out");
            	return;
            } catch (InterruptedException e) {
            	uRequest.sendFailureMessage(e, "request is canceled!");
            	return;
            } catch (InterruptedIOException e) {
            	uRequest.sendFailureMessage(e, "request is canceled!");
            	return;
            } catch (IOException e) {
                cause = e;
                retry = retryHandler.retryRequest(cause, ++executionCount, httpContext);
            } catch (NullPointerException e) {
                // HttpClient may throw an NPE internally; treat it as a retryable IO failure
                cause = new IOException("NPE in HttpClient" + e.getMessage());
                retry = retryHandler.retryRequest(cause, ++executionCount, httpContext);
            }
        }
        
        // retries exhausted: throw a ConnectException carrying the last cause
        ConnectException ex = new ConnectException();
        ex.initCause(cause);
        throw ex;
    }
    
    private void makeRequest() throws IOException, InterruptedException {
        // On a thread that is already interrupted, no request and no message is sent, and
        // makeRequestWithRetries then returns as though the attempt had succeeded.
        if (!Thread.currentThread().isInterrupted()) {
            HttpResponse response = httpClient.execute(uRequest.uriRequest, httpContext);
            
            // An interrupt during execute discards the response, which is then reported as a
            // cancellation.
            if (Thread.currentThread().isInterrupted()){
            	InterruptedException exception = new InterruptedException("request is canceled!");
            	throw exception;
            } else{
           		uRequest.sendResponseMessage(response);
            }
        }
    }
}
