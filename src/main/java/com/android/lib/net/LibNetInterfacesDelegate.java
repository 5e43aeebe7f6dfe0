/*
 * Operations a concrete subclass of LibNetInterfaces must supply, because that abstract class
 * implements this interface without defining any of them. initHostUrl and initCache are setup
 * hooks called from its constructor. The other methods issue API calls: they take a context plus
 * string parameters, RequestParams or paging values, and deliver results to a
 * LibNetInterfaceHandler. Some also take a request tag key.
 */
package com.android.lib.net;

import android.content.Context;

import com.android.lib.http.RequestParams;
import com.android.lib.http.UDLimitedDBCache;

public interface LibNetInterfacesDelegate {
	//初始化服务器网络位置
	public void initHostUrl(Context context);
	public String getTimestampWithCachedDataForKey(String key,boolean getCache);
	
	/**
	 * Called from the LibNetInterfaces constructor and again after each cache access failure. The
	 * result must not be null, because setExceptionHandler is called on it at once.
	 */
	public UDLimitedDBCache initCache(Context context);
	//	登录
	public void login(Context context,
			String[] parameters, Object reqTagKey,LibNetInterfaceHandler responseHandler);
//	请求注册
	public void requestRegister(Context context, String[] parameters,
			LibNetInterfaceHandler responseHandler);
        
//	注册
	public void register(Context context, String[] parameters,
			LibNetInterfaceHandler responseHandler);
        
//	请求修改密码
	public void requestUpdatePassword(Context context, String[] parameters,
			LibNetInterfaceHandler responseHandler);
        
//	修改密码
	public void updatePassword(Context context, String[] parameters,
			LibNetInterfaceHandler responseHandler);
	
//	注销登录
	public void logout(Context context, String[] parameters,
			LibNetInterfaceHandler responseHandler);
	
//	获取登录帐号资料
	public void getUserInfo(Context context,
			LibNetInterfaceHandler responseHandler);
        
//	用户信息更新
	public void updateUserInfo(Context context, RequestParams params,
			Object reqTagKey,LibNetInterfaceHandler responseHandler);
        
//	获取新消息	
	public void getLatestMessage(Context context, String[] parameters,
			LibNetInterfaceHandler responseHandler);
        
//	消息状态更新
	public void setNotifyMessagesStatus(Context context,
			String[] parameters, LibNetInterfaceHandler responseHandler);
        
//	心跳包
	public void heartBeat(Context context, String[] parameters,
			LibNetInterfaceHandler responseHandler);

//	获取配置更新时间戳
	public void getAppTimestamp(Context context,Object reqTagKey,
			LibNetInterfaceHandler responseHandler);
       
//	获取配置信息
	public void getConfig(Context ctx,LibNetInterfaceHandler responseHandler);
        
//	版本升级
	public void getAndroidVersion(Context context,String[] params,LibNetInterfaceHandler responseHandler);
     	
	//消息公共列表
	public void getbulletinList(Context ctx, int page, int pageSize,
			LibNetInterfaceHandler resHandler);
}
