/*
 * Loads each APK bundled under the host's "apks" assets folder as a plugin. For each one it builds
 * a class loader for the plugin's code, plus an AssetManager and Resources that point at the APK
 * file, and a theme copied from the application's theme. Each plugin's module.xml is read,
 * converted to JSON and mapped with Jackson into a class the caller supplies. loaderallApk must
 * run before getSelectedApk or getAllApk return anything. instance() creates one shared manager on
 * its first call and ignores the context passed on any later call.
 */
package com.android.lib.util.apk;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.android.lib.ReadXmlasDOM;
import com.android.lib.utilities.LibSharedApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.json.XML;
import org.w3c.dom.Document;

public class ApkClassLoaderManager {

	/**
	 * Keys under which getSkin stores values in each ApkClass map.
	 */
	public static final String	APK_TITLE	= "apk_title";
	public static final String	APK_PATH	= "apk_path";

	public static final String	APK_ITEM	= "apk_item";
	public static final String	APK_JSON	= "apk_json";

	private Context						mContext		= null;
	/**
	 * Keyed by the bare asset file name, e.g. "x.apk", not the "apks/x.apk" path.
	 */
	private HashMap<String, ApkClass>	mApkHashMap		= new HashMap<String, ApkClass>();

	public class ApkClass {

		private Context		mContext		= null;
		public AssetManager		mAssetManager;
		public Resources		mResources;
		public Resources.Theme	mTheme;
		public ClassLoader		mClassLoader;
		public AddonLoader		mAddonLoader;

		public String			mpackagename;

		public boolean		mKeepTheme		= true;

		public HashMap<String, Object> map = new HashMap<String, Object>();

		/**
		 * loader must run before getSkin, because getSkin opens module.xml through getAssets(),
		 * which loader fills.
		 */
		public ApkClass(Context context, Class<?> cls, String title, String fileName) {
			this.mContext = context;
			mAddonLoader = new AddonLoader(context);

			loader(fileName);
			getSkin(title, fileName, cls);
		}

		public void loader(String fileName) {
			try {
				if (mClassLoader == null) {
					// Created only when unset, so a repeated loader call keeps the first class
					// loader.
					this.mClassLoader = mAddonLoader.loadAssetAddon(fileName, mContext.getClassLoader());
				}

				AssetManager am = AssetManager.class.newInstance();
				// AssetManager's constructor and addAssetPath are hidden platform API, hence
				// reflection; the path is the APK file the addon loader extracted.
				am.getClass().getMethod("addAssetPath", String.class).invoke(am, mAddonLoader.getApkLoader().getApkFilePath());
				this.mAssetManager = am;

				Resources superRes = LibSharedApplication.instance().getResources();
				// Uses the host's display metrics and configuration so plugin resources resolve
				// for the same screen and locale.
				this.mResources = new Resources(am, superRes.getDisplayMetrics(), superRes.getConfiguration());
				this.mTheme = mResources.newTheme();
				this.mTheme.setTo(LibSharedApplication.instance().getTheme()); // Need to initialize
				// the new theme with
				// the current settings is
				// inherited from
				// application.

			} catch (Exception e) {
				// Failures are only logged; if mAssetManager stays null, getSkin's open of
				// module.xml throws and is caught there.
				e.printStackTrace();
			}
		}

		public void getSkin(String title, String fileName, Class<?> cls) {
			InputStream is = null;
			try {
				is = getAssets().open("module.xml");
				if (is != null) {
					Document _document = ReadXmlasDOM.readXml(is);
					JSONObject jo = XML.toJSONObject(ReadXmlasDOM.xmlToString(_document));

					ObjectMapper objectMapper = new ObjectMapper();
					map.put(APK_TITLE, title);
					map.put(APK_PATH, fileName);
					map.put(APK_JSON, jo);
					// Title, path and JSON are stored first, so if the Jackson mapping fails, the
					// map holds those three keys but no APK_ITEM.
					map.put(APK_ITEM, objectMapper.readValue(jo.toString(), cls));
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		public AssetManager getAssets() {
			return mAssetManager;
		}

		public Resources getResources() {
			return mResources;
		}

		public Resources.Theme getTheme() {
			return mTheme;
		}

		public ClassLoader getClassLoader() {
			return mClassLoader;
		}

		public String getPackageResourcePath() {
			// Falls back to the host's path only when mAddonLoader is null; the constructor always
			// sets it.
			return (mAddonLoader == null) ? LibSharedApplication.instance().getPackageResourcePath() : mAddonLoader
					.getApkLoader().getApkFilePath();
		}
		
		public AddonLoader getAddonLoader() {
			return mAddonLoader;
		}

		public String getPackagename() {
			return this.mAddonLoader.getPackageName(getPackageResourcePath());
		}
	}

	private static ApkClassLoaderManager	_ApkClassLoader	= null;

	public ApkClassLoaderManager(Context context) {
		mContext = context;
	}

	public static ApkClassLoaderManager instance(Context context) {
		// The lock covers only creation; the context matters on the first call alone.
		synchronized (ApkClassLoaderManager.class) {
			if (_ApkClassLoader == null) {
				_ApkClassLoader = new ApkClassLoaderManager(context);
			}
		}
		return _ApkClassLoader;
	}

	public void loaderallApk(Class<?> cls) {
		try {
			// Cleared first so removed APKs don't linger; an exception from list leaves the map
			// empty.
			mApkHashMap.clear();
			String[] fileNames = mContext.getAssets().list("apks");
			for (String fileName : fileNames) {
				// ApkClass logs its own failures, so one bad APK doesn't stop the loop.
				ApkClass _aApkClass = new ApkClass(mContext, cls, fileName, "apks/" + fileName);
				mApkHashMap.put(fileName, _aApkClass);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ApkClass getSelectedApk() {
		// Returns one fixed entry, or null if that file wasn't loaded.
		return mApkHashMap.get("CRM_theme_black.apk");
	}
	
	public HashMap<String, ApkClass> getAllApk() {
		// Returns the live map, so caller changes alter the manager's state.
		return mApkHashMap;
	}

}
