/*
 * Sets up the app's shared services at process start: tab resources, network clients, the
 * user-info delegate, the user database, the image loader, push messaging and a bound
 * IxronexService, in that order inside apponCreate. Other code reaches them through the static
 * getApplication() and lazy getters; the three network and tab getters share one lock on the class
 * object. The three executors are rebuilt on demand whenever they are missing or shut down. Push
 * message handlers post to the main looper and ask the bound service for a new message count,
 * skipping the call while the service is not connected.
 */
package com.ixronex.app;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.android.lib.afinal.simplecache.ACache;
import com.android.lib.http.RequestParams;
import com.android.lib.utilities.LibSharedApplication;
import com.app.lib.SystemConfigController;
import com.app.lib.resource.LibTabitem;
import com.app.lib.resource.LibUseritem;
import com.app.lib.resource.parser.LibJSONParser;
import com.app.lib.viewcontroller.delegate.LibUserDelegate;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.android.lib.utilities.storage.StorageUtils;
import com.ixronex.app.configuration.Config_Tab;
import com.ixronex.app.db.IxronexDBHelperManager;
import com.ixronex.app.net.IxronexNetInterfaces;
import com.ixronex.app.net.IxronexStypeNetInterfaces;
import com.ixronex.app.parser.JSONParser;
import com.ixronex.app.service.IxronexService;
import com.ixronex.app.tab.me.resource.Useritem;
import com.ixronex.app.tab.team.style.PhotoUploadController;
import com.ixronex.app.tab.team.task.PhotupThreadFactory;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import uk.co.senab.bitmapcache.BitmapLruCache;

/**
 * The application is its own user-info delegate: apponCreate registers it through
 * setUserInfoDelegate(this), so the library calls back here to parse stored user JSON and to
 * obtain the key and directory names.
 */
public class IxroNexApplication extends LibSharedApplication implements LibUserDelegate.Info {   
    
	/**
	 * Assigned as the first step of apponCreate and null before that, which is why the push
	 * handlers null-check getApplication() before using it.
	 */
	private static IxroNexApplication mInstance = null;
	
    private IxronexNetInterfaces mInterfaces;
    private IxronexStypeNetInterfaces mStypeInterfaces;
    private LibTabitem[] mLibTabitem;
	
	private ImageLoader mImageLoader = null;
	
	private PhotoUploadController mPhotoController;
	
	private BitmapLruCache mImageCache;
	
	/**
	 * Threads per core for the multi-thread pool: 4 cores give round(1.5 * 4) = 6 threads, and 3
	 * cores give round(4.5) = 5.
	 */
	static final float EXECUTOR_POOL_SIZE_PER_CORE = 1.5f;
	
    /**
     * Name given to the PhotupThreadFactory of the single photo-filter executor.
     */
    public static final String THREAD_FILTERS = "filters_thread";
	
	/** Thread pool fields */
    private ExecutorService mSingleThreadExecutor;
    private ExecutorService mMultiThreadExecutor;
    private ExecutorService mDatabaseThreadExecutor;
	
	/** Service binder and state fields */
	boolean mBound = false;	
	
	/*  for style */
	boolean mStyleBound = false;
	
	private PushAgent mPushAgent;
	/**
	 * Broadcast after every register and unregister callback, including when the registration id
	 * is empty.
	 */
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

	/**
	 * Assigned in initUmengPush and handed to the push agent there; they are public static, so any
	 * class can read them.
	 */
	public static IUmengRegisterCallback mRegisterCallback;
	public static IUmengUnregisterCallback mUnregisterCallback;	
	
	@Override
	public void apponCreate() {
		//获取应用实例
		mInstance = this;		
		
		//初始化tab资源
		initTabitems();
		
		// 初始化应用的网络访问接口客户
		initNetInterfaces();
		
		//应用用户信息委托
		this.setUserInfoDelegate(this);
		
		//初始化用户数据库
		IxronexDBHelperManager.getInstance(this);
		
        initImageLoader(this);        
        // Returns the singleton that initImageLoader has just configured; the result is not kept.
        ImageLoader.getInstance();

		// 初始化友盟推送
		initUmengPush(this);
		
		Intent intent = new Intent(IxroNexApplication.this, IxronexService.class);
		// Binding is asynchronous, so getService() stays null until mConnection.onServiceConnected
		// runs; code that uses the service has to handle that gap.
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		
		// Created last, so getPhotoUploadController() returns null if it is called before
		// apponCreate finishes.
		mPhotoController = new PhotoUploadController(IxroNexApplication.this);
	    
	}

	@Override
	public void apponTerminate() {
		// Android throws IllegalArgumentException when unbinding a connection that is not bound,
		// hence the guard.
		if (mBound) {
			unbindService(mConnection);
			mBound = false;
			setService(null);
		}
	}

	@Override
	public void apponLowMemory() {
		if (mImageLoader != null) {
			mImageLoader.destroy();
		}
		// Only non-null after getImageCache() has built the cache at least once.
		if (mImageCache != null) {
			mImageCache.trimMemory();
		}
	}

	@Override
	public SystemConfigController initSystemConfigController() {
		return null;
	}
	
	
	/**
	 * 获取应用实例
	 */
	public static IxroNexApplication getApplication() {
		return mInstance;
	}

	/** 获取网络客户端访问接口 
	 */
	public IxronexNetInterfaces getNetInterfaces() {
		// All three lazy getters lock the same Class object, so two threads cannot both see null
		// and build separate instances. mInterfaces is normally already set by apponCreate.
		synchronized (this.getClass()) {
			if (mInterfaces == null) {
				initNetInterfaces();
			}
			return mInterfaces;
		}
		
		
	}
	
	/**
	 * Replaces any existing client; apponCreate calls it directly and the getter calls it only
	 * when the field is null.
	 */
	private void initNetInterfaces() {
		mInterfaces =  new IxronexNetInterfaces(this);
	}
	
	public IxronexStypeNetInterfaces getStypeNetInterfaces() {
		synchronized (this.getClass()) {
			// Unlike mInterfaces, this client is not created in apponCreate, so the first call
			// builds it.
			if (mStypeInterfaces == null) {
				initStypeNetInterfaces();;
			}
			return mStypeInterfaces;
		}
	}

	private void initStypeNetInterfaces() {
		mStypeInterfaces = new IxronexStypeNetInterfaces(this);
	}
	
	/**
	 * Gets tab resources
	 * @return
	 */
	public LibTabitem[] getLibTabitem() {
		synchronized (this.getClass()) {
			if (mLibTabitem == null) {
				initTabitems();
			}
			return mLibTabitem;
		}
	}

	/**
	 * Configurate tab resources
	 */
	private void initTabitems() {
		mLibTabitem = Config_Tab.tabitems();
	}
	
	public void initImageLoader(Context context) {
	    // Disk cache files go under an "image" subdirectory of the app's files storage.
	    File cacheDir = StorageUtils.getFilesSubDirectory(this.getApplicationContext(), "image");
        // Three loader threads below normal priority, LIFO so the most recently requested images
        // load first, one decoded size per image in memory, and a disk cache capped at
        // 50*1024*1024 = 52,428,800 bytes with MD5-derived file names.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
          .threadPoolSize(3)
          .threadPriority(Thread.NORM_PRIORITY - 1)
          .tasksProcessingOrder(QueueProcessingType.LIFO)
          .denyCacheImageMultipleSizesInMemory()
          .discCache(new TotalSizeLimitedDiscCache(cacheDir, new Md5FileNameGenerator(), 50*1024*1024))
          .discCacheFileNameGenerator(new Md5FileNameGenerator())
          .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
	}

	/**
	 * LibSharedApplication Delegate methods
	 */

	@Override
	public LibUseritem getUseritemWithJson(String jsoninfo) {
		// Returns null for empty input, for JSON that is not an object (for example an array), and
		// when parsing throws; the exception is printed and not rethrown.
		Useritem mUseritem = null;
		if (!TextUtils.isEmpty(jsoninfo)){
			switch (LibJSONParser.getJSONType(jsoninfo)) {
			case JSON_TYPE_OBJECT:
				try {
					JSONObject json = new JSONObject(jsoninfo);
					mUseritem = JSONParser.Useritem(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		return mUseritem;
	}

	@Override
	public String onCreateUserInformationKey() {
		return "USER_INFORMATION_KEY_PLACEHOLDER";
	}

	@Override
	public String onCreateUserAccountKey() {
		return "USER_ACCOUNT_KEY_PLACEHOLDER";
	}

	@Override
	public String onCreateUserPasswordKey() {
		return "USER_PASSWORD_KEY_PLACEHOLDER";
	}

	@Override
	public String onCreateSystemDababaseDirectory() {
		return null;
	}

	@Override
	public String onCreateUserloginDababaseDirectory() {
		return null;
	}

	@Override
	public String onCreateUsernotloginDababaseDirectory() {
		return null;
	}
	
    public int getSmallestScreenDimension() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The minimum is taken so the result does not depend on orientation: a 1080x1920 screen
        // gives 1080 in portrait and in landscape.
        return Math.min(display.getHeight(), display.getWidth());
    }
    
    public BitmapLruCache getImageCache() {
    	if (mImageCache == null) {
    		// Memory cache is sized to one sixth of the heap; with a 96 MB heap that is 16 MB.
    		mImageCache = new BitmapLruCache.Builder(this).setMemoryCacheMaxSizeUsingHeapSize(1/6f).build();
    	}
    	return mImageCache;
    }
    
    public PhotoUploadController getPhotoUploadController() {
    	return mPhotoController;
    }
    
    /**
     * 获取多线程的线程池。
     * 
     */
    public ExecutorService getMultiThreadExecutorService() {
    	// A caller that shuts this pool down gets a fresh pool on the next call, not a rejected
    	// task.
    	if (mMultiThreadExecutor == null || mMultiThreadExecutor.isShutdown()) {
    		final int numThreads = Math.round(EXECUTOR_POOL_SIZE_PER_CORE *
    				Runtime.getRuntime().availableProcessors());
    		
    		mMultiThreadExecutor = Executors.newFixedThreadPool(numThreads, new PhotupThreadFactory());
    	}

        return mMultiThreadExecutor;
    }
    
    /**
     * 获取执行照片的效果的线程池。
     * 
     */
    public ExecutorService getPhotoFilterThreadExecutorService() {
    	// One thread, so filter jobs run one at a time in submission order.
    	if (mSingleThreadExecutor == null || mSingleThreadExecutor.isShutdown()) {
    		
    		mSingleThreadExecutor = Executors.newSingleThreadExecutor(new PhotupThreadFactory(THREAD_FILTERS));
    	}

        return mSingleThreadExecutor;
    }
    
    public ExecutorService getDatabaseThreadExecutorService() {
    	if (mDatabaseThreadExecutor == null || mDatabaseThreadExecutor.isShutdown()) {
    		
    		// Single-threaded, so database work submitted here is serialized in submission order.
    		mDatabaseThreadExecutor = Executors.newSingleThreadExecutor(new PhotupThreadFactory());
    	}

        return mDatabaseThreadExecutor;
    }
    
	private ServiceConnection mConnection = new ServiceConnection() {

		// Only a binder from IxronexService in package com.ixronex.app is accepted. Connections to any
		// other component are ignored.
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// We've bound to LocalService, cast the IBinder and get LocalService instance
			if (className != null && className.getClassName().equals(IxronexService.class.getName()) && className.getPackageName().equals("com.ixronex.app")) {
				// The instanceof test keeps the cast from throwing; the service is stored, mBound
				// is set, and updatebasicdata() is requested right after connecting.
				if (service instanceof IxronexService.LocalBinder) {
					IxronexService.LocalBinder binder = (IxronexService.LocalBinder) service;
					setService(binder.getService());
		            mBound = true;
		            ((IxronexService)getService()).updatebasicdata();
				}
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Called when the service's process goes away; clearing the service makes the push
			// handlers skip their count refresh until a reconnect.
			if (className != null && className.getClassName().equals(IxronexService.class.getName()) && className.getPackageName().equals("com.ixronex.app")) {
				mBound = false;
				setService(null);
			}
		}
	};

	/**
	 * Registers four hooks on the push agent singleton: a message handler, a notification-click
	 * handler, and register and unregister callbacks.
	 */
	private void initUmengPush(Context context) {
		mPushAgent = PushAgent.getInstance(context);
		mPushAgent.setDebugMode(false);
		
		UmengMessageHandler messageHandler = new UmengMessageHandler(){
			@Override
			public void dealWithNotificationMessage(Context context, UMessage msg) {
				// The default handling runs first; the count refresh is then posted to the main
				// looper so the service call runs on the UI thread.
				super.dealWithNotificationMessage(context, msg);
				new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                    	IxroNexApplication application = IxroNexApplication.getApplication();
                    	if(application != null) {
	                        IxronexService service = ((IxronexService)application.getService());
	                        if(service != null) {
	    						service.getnewmessagecount();
	                        }
                    	}
					}
				});
			}
		
		    @Override
		    public void dealWithCustomMessage(final Context context, final UMessage msg) {
		        new Handler(getMainLooper()).post(new Runnable() {
		
		            @Override
		            public void run() {
		            	// The custom message is reported to the push tracker as clicked, then the
		            	// count is refreshed exactly as for notification messages.
		            	UTrack.getInstance(getApplicationContext()).trackMsgClick(msg, false);
		            	IxroNexApplication application = IxroNexApplication.getApplication();
                    	if(application != null) {
	                        IxronexService service = ((IxronexService)application.getService());
	                        if(service != null) {
	    						service.getnewmessagecount();
	                        }
                    	}
		            }
		        });
		    }
		
			@Override
			public Notification getNotification(Context context, UMessage msg) {
			// Messages with builder_id 1 use the custom notification_view layout with title, text
			// and both icons; every other id falls through to the default notification.
			switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
					myNotificationView.setTextViewText(R.id.notification_title, msg.title);
					myNotificationView.setTextViewText(R.id.notification_text, msg.text);
					myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
					myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
					builder.setContent(myNotificationView);
					builder.setAutoCancel(true);
					Notification mNotification = builder.build();
					// 显式设置通知的自定义视图
					mNotification.contentView = myNotificationView;
					return mNotification;
		
				default:
					//若填写的builder_id并不存在，使用默认。
					return super.getNotification(context, msg);
				}
			}
		};
		
		mPushAgent.setMessageHandler(messageHandler);
		
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				UTrack.getInstance(getApplicationContext()).trackMsgClick(msg, false);
				
				// Stores true under the "dealWithCustomAction" key in the app cache before opening
				// any screen.
				ACache aCache = IxroNexApplication.getApplication().getAppCache();
				String value = "dealWithCustomAction";
        		aCache.put(value, true);
        		// 判断本应用是否正在运行
                boolean isAppRunning = false;
                String MY_PKG_NAME = "com.ixronex.app";
                ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                // Scans up to 100 running tasks; if any task's top or base activity belongs to
                // this package, the tab activity is opened, otherwise the welcome activity.
                List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo info : list) {
                    if (info.topActivity.getPackageName().equals(MY_PKG_NAME) ||
                        info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                    	isAppRunning = true;
                        break;
                    }
                }  
                Intent i ;
                if (isAppRunning) {
                	i = new Intent(context, IxronexTabFragmentActivity.class);;
                } else {
                	i = new Intent(context, WelcomeFragmentActivity.class);;
                }
				// Required because startActivity is called from the application context, not from
				// an activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		};
		
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		
		mRegisterCallback = new IUmengRegisterCallback() {

			@Override
			public void onRegistered(String registrationId) {
				// The token is cached under "umeng_token" whenever it is non-empty, but it is sent
				// to the server only when getUserinfo() returns a user; no response handler is
				// passed.
				if(!TextUtils.isEmpty(registrationId)){
					IxroNexApplication.getApplication().getAppCache().put("umeng_token", registrationId);
					Useritem mUseritem = (Useritem)getUserinfo();
					if(mUseritem != null){
						IxronexNetInterfaces mNetInterfaces = IxroNexApplication.this.getNetInterfaces();
						RequestParams params = mNetInterfaces.publicParamsForRequest();
						params.put("token", registrationId);
						mNetInterfaces.devicetoken(IxroNexApplication.this.getApplicationContext(), params, null);
					}
				}
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				IxroNexApplication.this.sendBroadcast(intent);
			}
		};
		mPushAgent.setRegisterCallback(mRegisterCallback);
		
		mUnregisterCallback = new IUmengUnregisterCallback(){
			
			@Override
			public void onUnregistered(String registrationId) {
				// Unlike registration, nothing is cached or sent; listeners are only notified
				// through the broadcast.
				Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				IxroNexApplication.this.sendBroadcast(intent);
			}
		};
		mPushAgent.setUnregisterCallback(mUnregisterCallback);	
		
	}

}
