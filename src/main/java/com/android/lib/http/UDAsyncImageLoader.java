/*
 * Loads images over HTTP and shows them in ImageViews. loadImage builds a cached GET request,
 * stores the target view, placeholder bitmap and completion callback in the request's userInfos,
 * and hands it to the client with this loader as response handler. The client's callbacks then
 * drive the view: onStart shows the placeholder, and onSuccess decodes the body, shows the image
 * or the placeholder, and notifies the callback. mRequestMap tracks in-flight requests by URL, and
 * each URL's entry is removed on success, failure or cancel.
 */
package com.android.lib.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UDAsyncImageLoader implements UDHttpResponseHandler {
	
	private static final String TAG = UDAsyncImageLoader.class.getSimpleName();
    
    private static final String REQUEST_INFO_KEY_IMAGE_VIEW = "RequestInfoKeyImageView";
    private static final String REQUEST_INFO_KEY_DEFAULT_BITMAP = "RequestInfoKeyDefaultBitmap";
    private static final String REQUEST_INFO_KEY_HANDLER = "RequestInfoKeyHandler";
    
    private UDHttpClient mHttpClient;
    /**
     * Weak references to in-flight requests, keyed by image URL. A second load of the same URL
     * replaces the first entry.
     */
    private final Map<String, WeakReference<UDHttpRequest>> mRequestMap;
    
    public interface ImageFinishedDownloadHandler {
    	public void didFinishedDownloadImage(Bitmap bitmap);
    }

    public UDAsyncImageLoader(UDHttpClient httpClient) {
    	if(httpClient == null) {
    		mHttpClient = new UDHttpClient();
    	} else {
    		mHttpClient = httpClient;
    	}
        mRequestMap = new HashMap<String, WeakReference<UDHttpRequest>>();
    }
    
	public void cancelLoading(Context context, ImageView imgView) {
		
		// A given context takes precedence over the view's context, and with both null nothing is
		// cancelled. The returned request supplies the URL whose map entry is dropped.
		UDHttpRequest uRequest = null;
		if (context != null) {
			uRequest = mHttpClient.clearResponseHandleAndCancelRequests(context);
		} else if (imgView != null) {
			uRequest = mHttpClient.clearResponseHandleAndCancelRequests(imgView.getContext());
		}
		
		if (uRequest != null) {
			String imgUrl = uRequest.uriRequest.getURI().toString();
			WeakReference<UDHttpRequest> uRequestRef = mRequestMap.get(imgUrl);
			if (uRequestRef != null) {
				mRequestMap.remove(imgUrl);
			}
		}
	}
    
	public void loadImage(final Context context, final ImageView imgView, Bitmap defaultBitmap, String imgUrl, UDHttpRequestCacheHandler cacheHandler, ImageFinishedDownloadHandler downloadHandler){

		// Responses respect Cache-Control headers, fall back to the cache when loading fails,
		// revalidate only stale entries, and are kept for one week, which is 604800 seconds.
		UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForGet(imgUrl, null, 0);
		uRequest.setResponseHandler(this);
		uRequest.shouldRespectCacheControlHeaders = true;
		uRequest.cacheHandler = cacheHandler;
		uRequest.cachePolicy = UDHttpRequestCacheHandler.UDFallbackToCacheIfLoadFailsCachePolicy | UDHttpRequestCacheHandler.UDAskServerIfModifiedWhenStaleCachePolicy;
		uRequest.secondsToCache = (int) UDHttpRequestCacheHandler.UDCacheExpirationOneWeek;
		
		// The view's context stands in when no context is given, which matches the context
		// cancelLoading uses when it is given only the view.
		Context _context = context;
		if (imgView != null) {
			uRequest.userInfos.put(REQUEST_INFO_KEY_IMAGE_VIEW, imgView);
			if (_context == null) {
				_context = imgView.getContext();
			}
		}
		
		if (defaultBitmap != null) {
			uRequest.userInfos.put(REQUEST_INFO_KEY_DEFAULT_BITMAP, defaultBitmap);
		}
		
		if (downloadHandler != null) {
			uRequest.userInfos.put(REQUEST_INFO_KEY_HANDLER, downloadHandler);
		}

        synchronized (mRequestMap) {
            mRequestMap.put(imgUrl, new WeakReference<UDHttpRequest>(uRequest));
        }
        
        mHttpClient.starAsyncHttpRequest(uRequest, _context);
	}
    
    /**
     * RGB_565 stores two bytes per pixel and drops alpha, which halves memory against ARGB_8888,
     * and inSampleSize 1 keeps full resolution. Returns null when the bytes can't be decoded as an
     * image.
     */
    private Bitmap bytesToBitmap(byte[] data) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
    	opt.inPreferredConfig = Bitmap.Config.RGB_565;
    	opt.inPurgeable = true;
    	opt.inInputShareable = true;
    	opt.inSampleSize = 1;
		
		return BitmapFactory.decodeByteArray(data, 0, data.length, opt);
    }

	@Override
	public void onUpdateProgress(UDHttpRequest uRequest, double progress) {

	}

	@Override
	public void onStart(UDHttpRequest uRequest) {
		try {
			// Shows the default bitmap as a placeholder while the image loads, but only when both
			// a view and a default were given.
			ImageView imgView = (ImageView) uRequest.userInfos.get(REQUEST_INFO_KEY_IMAGE_VIEW);
			Bitmap defaultBitmap = (Bitmap) uRequest.userInfos.get(REQUEST_INFO_KEY_DEFAULT_BITMAP);

			if (imgView != null && defaultBitmap != null) {
				imgView.setImageBitmap(defaultBitmap);
				imgView.invalidate();
			}
		} catch (Exception e) {
			Log.e(TAG, String.format("onStart exception: %s", e.toString()));
		}
	}

	@Override
	public void onSuccess(UDHttpRequest uRequest) {
		try {
			Log.i(TAG, String.format("onSuccess didUseCachedResponse:%B url:%s \n", uRequest.didUseCachedResponse(), uRequest.uriRequest.getURI()));

			Bitmap imageBitmap = null;

			ImageView imgView = (ImageView) uRequest.userInfos.get(REQUEST_INFO_KEY_IMAGE_VIEW);
			// Decoding happens only when a view was stored, so without a view the download handler
			// receives null. A failed decode falls back to the default bitmap and also passes
			// null.
			if (imgView != null) {
				imageBitmap = bytesToBitmap(uRequest.getResponseData());
				if (imageBitmap != null) {
					imgView.setImageBitmap(imageBitmap);
					imgView.invalidate();
				} else {
					Bitmap defaultBitmap = (Bitmap) uRequest.userInfos.get(REQUEST_INFO_KEY_DEFAULT_BITMAP);
					if (defaultBitmap != null) {
						imgView.setImageBitmap(defaultBitmap);
						imgView.invalidate();
					}
				}
			}

			String imgUrl = uRequest.uriRequest.getURI().toString();
			WeakReference<UDHttpRequest> uRequestRef = mRequestMap.get(imgUrl);
			if (uRequestRef != null) {
				mRequestMap.remove(imgUrl);
			}

			ImageFinishedDownloadHandler downloadHandler = (ImageFinishedDownloadHandler) uRequest.userInfos.get(REQUEST_INFO_KEY_HANDLER);
			if (downloadHandler != null) {
				downloadHandler.didFinishedDownloadImage(imageBitmap);
			}
		} catch (Exception e) {
			Log.e(TAG, String.format("onSuccess exception: %s", e.toString()));
		}
	}

	@Override
	public void onFailure(UDHttpRequest uRequest) {
		// Failure only drops the map entry, so the view keeps whatever onStart displayed.
		try {
			String imgUrl = uRequest.uriRequest.getURI().toString();
			WeakReference<UDHttpRequest> uRequestRef = mRequestMap.get(imgUrl);
			if (uRequestRef != null) {
				mRequestMap.remove(imgUrl);
			}
		} catch (Exception e) {
			Log.e(TAG, String.format("onFailure exception: %s", e.toString()));
		}
	}
}
