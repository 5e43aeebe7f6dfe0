/*
 * Static helpers that convert between dp and pixels using the screen density, read the Wi-Fi MAC
 * address, and read or write typed values in the app's default SharedPreferences. Each preference
 * method looks up the default preferences from the Context it is given, so the methods share no
 * state of their own. Setters write through an Editor and commit synchronously on the calling
 * thread. Getters catch ClassCastException, thrown when a key holds a different type, and return a
 * fixed fallback instead.
 */
package com.android.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

public class AndroidConfig {
	 /**
	  * Multiplies by density and adds 0.5 before the int cast truncates, so positive values round
	  * to nearest: density 1.5 and 10dp give 15.5, which becomes 15.
	  */
	 public static int dip2px(Context context, float dpValue) {     
	        final float scale = context.getResources().getDisplayMetrics().density;     
	        return (int) (dpValue * scale + 0.5f);     
	    }     
      
	    /**
	     * Inverse of dip2px with the same rounding: 15px at density 1.5 gives 10.5, which becomes
	     * 10.
	     */
	    public static int px2dip(Context context, float pxValue) {     
	        final float scale = context.getResources().getDisplayMetrics().density;     
	        return (int) (pxValue / scale + 0.5f);     
	    }
	    
	    /**
	     * Takes the address from the current Wi-Fi connection info obtained through the
	     * WIFI_SERVICE system service.
	     */
	    public static String getLocalMacAddress(Context context) {
	    	 WifiManager wifi = (WifiManager) context
	         .getSystemService(Context.WIFI_SERVICE);
	    	 WifiInfo info = wifi.getConnectionInfo();
	    	return info.getMacAddress();
	    }
	    
	    /**
	     * Returns the result of the synchronous commit, true when the removal was written.
	     */
	    public static Boolean SharedPreferencesRemove(Context context,String PerfString ){
	    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	    	Editor Editor = sp.edit();
	    	Editor.remove(PerfString);
	    	return Editor.commit();
	    }
	    
	    /**
	     * Returns "" both when the key is absent and when it holds a non-String value.
	     */
	    public static String SharedPreferencesgetString(Context context,String PerfString ){
	    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	    	String string = "";
	    	try{
	    		string = sp.getString(PerfString, "");
	    	}
	    	catch(ClassCastException e){
	    		string = "";
	    	}
	    	
	    	return string;
	    }

	    public static void SharedPreferencessetString(Context context,String PerfString,String value ){
	    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	    	Editor Editor = sp.edit();
	    	Editor.putString(PerfString, value);
	    	Editor.commit();
	    }
	    
	    /**
	     * Returns 0.0 both for an absent key and for a value of another type.
	     */
	    public static float SharedPreferencesgetFloat(Context context,String PerfString){
	    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	    	float pay_money = 0.0f;
	    	
	    	try{
	    		pay_money = sp.getFloat(PerfString, 0.0f);
	    	}
	    	
	    	catch(ClassCastException e){
	    		pay_money = 0.0f;
	    	}
	    	
	    	return pay_money;
	    }
	    
	    public static void SharedPreferencessetFloat(Context context,String PerfString,float pay_money){
	    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	    	Editor Editor = sp.edit();
	    	Editor.putFloat(PerfString, pay_money);
	    	Editor.commit();
	    }
	   
	    /**
	     * putBoolean takes a primitive, so a null bl fails with NullPointerException on unboxing.
	     */
	    public static void SharedPreferencessetBoolean(Context context,String PerfString,Boolean bl){
	    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	    	Editor Editor = sp.edit();
	    	Editor.putBoolean(PerfString, bl);
	    	Editor.commit();
	    }
	    
	    /**
	     * Defaults to true, not false, for an absent key or a value of another type.
	     */
	    public static Boolean SharedPreferencesgetBoolean(Context context,String PerfString){
	    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	    	Boolean bl = true;
	    	try{
	    		 bl = sp.getBoolean(PerfString, true);
	    	}
	    	catch(ClassCastException e){
	    		bl = true;
	    	}
	    	return bl;
	    }
	    
	    /**
	     * An absent key yields -1 but a value of another type yields 0, so callers can tell the
	     * two cases apart.
	     */
	    public static int SharedPreferencesgetInt(Context context,String PerfString){
	    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	    	int iint = 0;
	    	try{
	    		 iint = sp.getInt(PerfString, -1);
	    	}
	    	catch(ClassCastException e){
	    		iint = 0;
	    	}
	    	return iint;
	    }
	    
	    public static void SharedPreferencessetint(Context context,String PerfString,int bl){
	    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
	    	Editor Editor = sp.edit();
	    	Editor.putInt(PerfString, bl);
	    	Editor.commit();
	    }
}
