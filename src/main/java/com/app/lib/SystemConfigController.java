/*
 * Base for an app's system-level controller: subclasses implement the abstract calls for config,
 * version check, auto login, user info, heartbeat and the hotline and page-address getters. The
 * class holds only weak references to the Context and Activity, so it does not keep them alive.
 * The heartbeat is a self-reposting Handler message: startheartbeatIfLogin starts it when a user
 * is logged in, each tick calls requestheartbeat and schedules the next one, and
 * stopheartbeatTimer ends the loop.
 */
package com.app.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.lib.utilities.LibSharedApplication;
import com.app.lib.resource.LibAppInfo;
import com.app.lib.viewcontroller.delegate.LibApplicationDelegate;

import java.lang.ref.WeakReference;

public abstract class SystemConfigController implements
		LibApplicationDelegate {
	protected WeakReference<Activity> maActivity;
	/** inject by Context */
	protected WeakReference<Context> mcontext;
	protected LibAppInfo mappInfo;
	
	protected final String TAG = getClass().getSimpleName();
	
	/**
	 * 自定义构造函数，注入文或者上下文
	 * @param context
	 */
	public SystemConfigController(Context context) {
		// Only a weak reference is kept, so getContext returns null once the context has been
		// garbage-collected.
		this.mcontext = new WeakReference<Context>(context);
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// mixed
	// ////////////////////////////////////////////////////////////////////////
	
	protected Context getContext() {
		return mcontext.get();
	}
	
	/**
	 * maActivity stays null until setActivity is called, so calling this first throws
	 * NullPointerException; afterwards it can still return null once the Activity is collected.
	 */
	protected Activity getActivity() {
		return maActivity.get();
	}
	
	protected void setActivity(Activity activity) {
		this.maActivity = new WeakReference<>(activity);
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// system interface
	// ////////////////////////////////////////////////////////////////////////
	
	// 如果是登录状态就启动这个方法，心跳更新在线状态
	public void startheartbeatIfLogin() {
		LibSharedApplication app = LibSharedApplication.instance();
		// The timer starts only when the shared application exists and holds user info; otherwise
		// nothing is scheduled.
		if (app != null && app.getUserinfo() != null) {
			startheartbeatTimer();
		}
	}
	
	private Handler handler;
	/**
	 * Delay between heartbeats in milliseconds: 7,200,000 ms is two hours, used both for the first
	 * tick and for every repeat.
	 */
	private long timeSpan = 7200000;
	
	@SuppressLint("HandlerLeak")
	protected void startheartbeatTimer() {
		// A non-null handler means the loop is already running, so a second call schedules
		// nothing; the no-argument Handler binds to the calling thread's Looper, so this must run
		// on a thread that has one, such as the main thread.
		if (handler == null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					requestheartbeat();
					
					// Reposting what 0 after each heartbeat keeps the loop going; only
					// removeMessages(0) in stopheartbeatTimer breaks it.
					Message restartMessage = handler.obtainMessage(0);
					sendMessageDelayed(restartMessage, timeSpan);
				}
			};
			// 调用handler
			Message message = handler.obtainMessage(0);
			handler.sendMessageDelayed(message, timeSpan);
		}
	}
	
	public void stopheartbeatTimer() {
		if (handler != null) {
			handler.removeMessages(0);
		}
		// Clearing the field lets a later startheartbeatTimer create a fresh handler and start the
		// loop again.
		handler = null;
	}
	
	/**
	 * @Title: requestheartbeat
	 * @Description: 发送心跳请求，更新服务器端的登录状态
	 * @return void
	 */
	public abstract void requestheartbeat();
	
	// ////////////////////////////////////////////////////////////////////////
	// system interface
	// ////////////////////////////////////////////////////////////////////////
	
	/**
	 * @Title: getConfig 获取App启动信息
	 * @return void
	 */
	public abstract void getConfig();
	
	/**
	 * @Title: getAndroidVersion
	 * @Description: 检测软件更新
	 * @return void
	 */
	public abstract void getAndroidVersion();
	
	/**
	 * 用系统设置里的自动登录来判断是不是用户开启了自动登录，并且读取保存的用户帐号密码进行提交自动登录
	 */
	public abstract void AutoLogin(Object object);
	
	/**
	 * 获取用户详细信息
	 */
	public abstract void getUserinfo();
	
	/**
	 * @Title: getCall
	 * @Description: 获取服务热线
	 * @return String
	 */
	public abstract String getCall();
	
	/**
	 * @Title: getAboutUS
	 * @Description: 获取关于我们的Html5地址
	 * @return String
	 */
	public abstract String getAboutUS();
	
	/**
	 * @Title: getusehelp
	 * @Description: 获取帮助的Html5地址
	 * @return String
	 */
	public abstract String getusehelp();
	
	/**
	 * @Title: getClause
	 * @Description: 获取使用条款法律条款Html5地址
	 * @return String
	 */
	public abstract String getClause();
	
}
