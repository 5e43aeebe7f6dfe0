/*
 * Base class for app API clients. It builds the shared HTTP client with a cookie store and an SSL
 * socket factory, has the subclass set the host and the cache, and submits requests with a send
 * count and a start time stamped into their userInfos. As response handler it checks each
 * successful body by response type, or classifies each failure exception. It then writes a
 * localized errorMessage into the request and forwards the call to the LibNetInterfaceHandler
 * stored under REQUEST_USERINFO_HANDLER. It also owns two lazily created thread pools and rebuilds
 * the cache whenever cache access fails.
 */
package com.android.lib.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.http.PersistentCookieStore;
import com.android.lib.http.RequestParams;
import com.android.lib.http.SSLSocketFactoryEx;
import com.android.lib.http.UDHttpClient;
import com.android.lib.http.UDHttpRequest;
import com.android.lib.http.UDHttpRequestCacheHandler;
import com.android.lib.http.UDHttpResponseHandler;
import com.android.lib.http.UDLimitedDBCache;
import com.android.lib.utilities.LibSharedApplication;
import com.app.lib.R;

import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LibNetInterfaces implements UDHttpResponseHandler, UDLimitedDBCache.AccessCacheExceptionHandler, LibNetInterfacesDelegate{
	/**
	 * userInfos key under which callers store the LibNetInterfaceHandler that receives forwarded
	 * callbacks. Without it, results are dropped.
	 */
	public static final String REQUEST_USERINFO_HANDLER="RequestUserInfoKeyHandler";
	/**
	 * Key holding the send count, which is set to 1 on the first submission.
	 */
	public static final String REQUEST_COUNT_HANDLER="RequestcountKeyHandler";
	public static final String REQUEST_BACKGROUND_HANDLER="RequestbackgroundKeyHandler";
	/**
	 * Key holding the time of the first submission, in epoch milliseconds.
	 */
	public static final String REQUEST_CURRENTTIME_HANDLER="RequestcurrentTimeKeyHandler";
	
	/**
	 * The ordinals of these constants serve as request tags, so reordering them changes the tag
	 * values. NetRequestTagDownloadimage is 1.
	 */
	public enum LibNetRequestTag{
		NetRequestTagUndefined,				//默认值
		NetRequestTagDownloadimage,			//下载图片
		NetRequestTagRegisterReq,			//请求注册
		NetRequestTagRegisterVer,			//验证注册
		NetRequestTagLogin,					//登录
		NetRequestTagLogout,				//登出
		NetRequestTagUserInfoGet,			//请求个人详细资料
		NetRequestTagUserInfoUp,			//修改个人详细资料
		NetRequestTagUpPasswdReq,			//请求修改密码
		NetRequestTagUpPasswdChk,			//修改密码检测code
		NetRequestTagMessageList,			//请求消息列表
		NetRequestTagMessageStatus,			//设置消息client状态
		NetRequestTagGetAppTimestamp,		//请求配置时间戳
		NetRequestTagAppConfig,				//请求APP配置信息
		NetRequestTagBulletinList,			//请求消息公告板列表
		NetRequestTagNewVersionAPK,			//请求APP版本更新链接地址
		NetRequestTagHeartbeat,             //心跳包接口
		};
		
	private UDHttpClient mHttpClient = null;
	private PersistentCookieStore mCookieStore =null;
	private UDLimitedDBCache mcache=null;
    /**
     * Held weakly so this object does not keep the context alive. Each callback returns early once
     * the context has been collected.
     */
    private WeakReference<Context> mcontext=null;//上下文对象
    private ExecutorService mCachedThreadPool = null;
    /**
     * A single-thread pool, so tasks submitted here run one at a time in submission order.
     */
    private ExecutorService mFixedThreadPool = null;
    
	/**
	 * 构造函数
	 * @param context
	 */
	public LibNetInterfaces(Context context) {
		// Setup order matters: the client and cookie store come first, then the subclass's
		// initHostUrl and initCache. These run before the subclass's own field initializers and
		// constructor body. initCache must not return null, since its result is used at once.
		mcontext=new WeakReference<Context>(context);
        this.initHttpClient(getContext());
        this.initHostUrl(getContext());
        UDLimitedDBCache cache=initCache(getContext());
        cache.setExceptionHandler(this);
        setCache(cache);
	}
	
	public Context getContext(){
		return mcontext.get();
	}
	
	/**
	 * 初始化 Http client对像
	 * @param context
	 */
	protected void initHttpClient(Context context) {
		mHttpClient=new UDHttpClient();
		// getCookieStore creates the PersistentCookieStore on first use, so the client and
		// mCookieStore share one instance.
		mHttpClient.setCookieStore(getCookieStore());
		mHttpClient.setSSLSocketFactory(SSLSocketFactoryEx
			.createSSLSocketFactory());

	}
	
	/**
	 * 初始化 Http Cookie Store对像
	 * @param context
	 * @return PersistentCookieStore
	 */
	protected PersistentCookieStore initCookieStore(Context context) {
		mCookieStore= new PersistentCookieStore(context);
		return mCookieStore;
	}

	public UDHttpClient getHttpClient(){
		if (mHttpClient==null) {
			initHttpClient(getContext());
		}
		return mHttpClient;
	}
	
	public PersistentCookieStore getCookieStore() {
		if (mCookieStore==null) {
			initCookieStore(getContext());
		}
		return mCookieStore;
	}
	
	public UDLimitedDBCache getCache(){
		return mcache;
	}
	
	public void executeForCachedThreadPool(Runnable commd){
		getCachedThreadPool().execute(commd);
	}
	
	public ExecutorService getCachedThreadPool(){
		// The lock is the runtime class object, which all instances of that class share, though
		// each instance keeps its own pool.
		synchronized (getClass()) {
			if (mCachedThreadPool==null) {
				mCachedThreadPool=Executors.newCachedThreadPool();
			}
			return mCachedThreadPool;
		}
	}
	
	public ExecutorService getFixedThreadPool(){
		synchronized (getClass()) {
			if (mFixedThreadPool == null) {
				mFixedThreadPool=Executors.newFixedThreadPool(1);
			}
			return mFixedThreadPool;
		}
	}
	
    /**
     * The new cache from initCache reports its own failures back to this object too. Nothing is
     * rebuilt once the context is gone. Requests already built keep their old cacheHandler.
     */
    @Override
    public void accessCacheException(Exception exception) {
    	// rebuild the cache after an access failure
    	Context context=getContext();
    	if (context!=null) {
        	UDLimitedDBCache cache=initCache(context);
            cache.setExceptionHandler(this);
            setCache(cache);
		}
    	
    }

	/**
	 * 设置数据库Cache缓存
	 * @param cache 
	 */
    protected void setCache(UDLimitedDBCache cache){
    	mcache=cache;
    }
    
	/**
	 * 全局公共提交参数内容
	 * @return 返回全局公共内容
	 */
	public RequestParams _publicParamsForRequest() {
		// Returns a new params object on each call, with vercode, version and platform, where
		// platform is fixed to android.
		RequestParams params = new RequestParams();
		params.put("vercode", String.valueOf(LibSharedApplication.instance()
				.getAppVersionCode()));
		params.put("version",
				LibSharedApplication.instance().getAppVersionString());
		params.put("platform", "android");

		return params;
	}
	
	public void cancelRequestClientwithKey(Context context,int key){
		if (mHttpClient!=null) {
			mHttpClient.clearResponseHandleAndCancelRequest(context,key);
		}
	}
	
	public void cancelRequestClient(Context context){
		if (mHttpClient!=null) {
			mHttpClient.clearResponseHandleAndCancelRequests(context);
		}
	}
	
	public void cancelAllRequestClient(){
		if (mHttpClient!=null) {
			mHttpClient.clearResponseHandleAndCancelAllRequests();
		}
	}
	
	public void starAsyncHttpRequest(UDHttpRequest uRequest, Context context){
		if (mHttpClient!=null&&uRequest!=null) {
			// Count and start time are set only when absent, so a request resubmitted with these
			// already set keeps its values.
			Integer _count=(Integer)uRequest.userInfos.get(REQUEST_COUNT_HANDLER);
			if (_count==null) {
				uRequest.userInfos.put(REQUEST_COUNT_HANDLER, 1);

			}
			
			Long _currentTime=(Long)uRequest.userInfos.get(REQUEST_CURRENTTIME_HANDLER);
			if (_currentTime==null) {
				uRequest.userInfos.put(REQUEST_CURRENTTIME_HANDLER, System.currentTimeMillis());
				
			}
			mHttpClient.starAsyncHttpRequest(uRequest, context);
		}
	}
	
	/**
	 * 通过URL异步加载Dwn图片
	 * @param context
	 * @param absoluteURLString 文件http 绝对path
	 * @param responseHandler 下载回调函数
	 *
	 */
    public void loadImageWithURL(Context context, String absoluteURLString, UDHttpResponseHandler responseHandler){
        
        // A POST with no params, whose bytes are cached for one week and whose tag is 1. Callbacks
        // go straight to responseHandler and bypass this class's errorMessage handling.
        UDHttpRequest uRequest = UDHttpRequest.newHttpRequestForPost(absoluteURLString,null,3);
		uRequest.setResponseHandler(responseHandler); //响应回调
		uRequest.cacheHandler = mcache;
		uRequest.cachePolicy = UDHttpRequestCacheHandler.UDFallbackToCacheIfLoadFailsCachePolicy | UDHttpRequestCacheHandler.UDAskServerIfModifiedWhenStaleCachePolicy; 
		uRequest.secondsToCache = (int) UDHttpRequestCacheHandler.UDCacheExpirationOneWeek;
		uRequest.tag = LibNetRequestTag.NetRequestTagDownloadimage.ordinal();
		
        // 设置请求计数器和请求时间后发送
        starAsyncHttpRequest(uRequest, context);
	}
    
    @Override
    public void onUpdateProgress(UDHttpRequest uRequest, double updateProgress) {
    }
    
    @Override
    public void onStart(UDHttpRequest uRequest) {
    	if (mcontext.get()==null) {
    		return;
    	}
    	
		LibNetInterfaceHandler responseHandler = (LibNetInterfaceHandler) uRequest.userInfos.get(REQUEST_USERINFO_HANDLER);
		if (responseHandler != null ) {
			responseHandler.onStart(uRequest);
		}
    }
    
    @Override
    public void onSuccess(UDHttpRequest uRequest) {
    	//check the context
    	if (mcontext.get()==null) {
    		return;
    	}
    	
    	// Exceptions here, including any thrown by the caller's onSuccess, are printed and
    	// swallowed.
    	try {
		LibNetInterfaceHandler responseHandler = (LibNetInterfaceHandler) uRequest.userInfos.get(REQUEST_USERINFO_HANDLER);
    	// Without a stored handler nothing is checked or forwarded. After the reset, an empty
    	// errorMessage means the body passed its check. The handler's onSuccess is called either
    	// way, so the handler must check errorMessage itself.
    	if(responseHandler != null ){
    		//reset errorMessage
    		uRequest.errorMessage="";
			// responseType selects the check. Type 0 is raw bytes, where null and empty get
			// different messages. Type 1 is a string, where null and empty both count as no data.
			// Type 2 is parsed JSON, which must be an object or an array. Other types pass
			// unchecked.
			switch (uRequest.responseType) {
			case 0:
				byte[] content = uRequest.getResponseData();
				if (content == null) {
					uRequest.errorMessage = mcontext
							.get()
							.getString(
									R.string.request_back_null_data);
				}else if (content.length == 0) {
					uRequest.errorMessage = mcontext
							.get()
							.getString(
									R.string.request_returns_invalid_data);
				}
				break;

			case 1:
				String bodystring = uRequest.getResponseString();
				if (TextUtils.isEmpty(bodystring)) {
					uRequest.errorMessage = mcontext
							.get()
							.getString(
									R.string.request_back_null_data);
				}
				break;

			case 2:
				Object json=uRequest.getResponseJson();
				if (json == null) {
					uRequest.errorMessage = mcontext
							.get()
							.getString(
									R.string.request_back_null_data);
				} else if (json instanceof JSONObject || json instanceof JSONArray) {
					// valid JSON, no error message
				}else {
					uRequest.errorMessage = mcontext
							.get()
							.getString(
									R.string.request_returns_invalid_data);
				}
				
				break;
				
			default:
				break;
			}
    		responseHandler.onSuccess(uRequest);					
 		} 
    	} catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
	@Override
	public void onFailure(UDHttpRequest uRequest) {
    	//check the context
    	if (mcontext.get()==null) {
    		return;
    	}
    	
		LibNetInterfaceHandler responseHandler = (LibNetInterfaceHandler) uRequest.userInfos.get(REQUEST_USERINFO_HANDLER);
		if(responseHandler != null ){
			//reset errorMessage
			uRequest.errorMessage="";
			// Timeouts are tested before interruption because both timeout types extend
			// InterruptedIOException and would otherwise be labeled as cancelled. The suffix
			// filled into the format string marks a timeout or a cancellation. Unknown hosts and
			// all other errors share the network error message.
			if(uRequest.getErrorException() instanceof SocketTimeoutException || 
					uRequest.getErrorException() instanceof ConnectTimeoutException){//超时
				uRequest.errorMessage=String.format(mcontext.get().getString(
						R.string.request_can_not_connect_to_the_server),":超时");
			} else if (uRequest.getErrorException() instanceof InterruptedException ||
					uRequest.getErrorException() instanceof InterruptedIOException ){//取消
				uRequest.errorMessage=String.format(mcontext.get().getString(
						R.string.request_can_not_connect_to_the_server),":请求取消");
			} else if(uRequest.getErrorException() instanceof ConnectException){//不能连接到服务器
				uRequest.errorMessage=String.format(mcontext.get().getString(
						R.string.request_can_not_connect_to_the_server),"");
			} else if(uRequest.getErrorException() instanceof UnknownHostException) {//不能解析HOST
				uRequest.errorMessage=String.format(mcontext.get().getString(
						R.string.request_network_connection_error),"");
			} else {//网络错误
				uRequest.errorMessage=String.format(mcontext.get().getString(
						R.string.request_network_connection_error),"");
			}
			responseHandler.onFailure(uRequest);
		}
	
	}
}
