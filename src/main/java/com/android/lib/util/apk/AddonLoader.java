package com.android.lib.util.apk;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dalvik.system.DexClassLoader;

/**
 * Loads an add-on APK shipped in the assets: the file is copied to the app's private "addons"
 * folder and its classes are loaded from there.
 */
public class AddonLoader {
	private final Context mContext;
	private ApkLoader mApkLoader;

	/**
	 * The copied APK file of the last add-on loaded.
	 */
	public static class ApkLoader {
		private final String mApkFilePath;

		public ApkLoader(String apkFilePath) {
			this.mApkFilePath = apkFilePath;
		}

		public String getApkFilePath() {
			return mApkFilePath;
		}
	}

	public AddonLoader(Context context) {
		this.mContext = context;
	}

	public ClassLoader loadAssetAddon(String assetFileName, ClassLoader parent) throws IOException {
		File apkFile = new File(mContext.getDir("addons", Context.MODE_PRIVATE), new File(assetFileName).getName());
		apkFile.delete();
		InputStream in = mContext.getAssets().open(assetFileName);
		try {
			OutputStream out = new FileOutputStream(apkFile);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		// Android 14 and later load code only from files that are not writable.
		apkFile.setReadOnly();
		mApkLoader = new ApkLoader(apkFile.getAbsolutePath());
		return new DexClassLoader(apkFile.getAbsolutePath(),
				mContext.getDir("addons_dex", Context.MODE_PRIVATE).getAbsolutePath(), null, parent);
	}

	public ApkLoader getApkLoader() {
		return mApkLoader;
	}

	/**
	 * The package name declared by the APK at the path, or null when it cannot be read.
	 */
	public String getPackageName(String apkFilePath) {
		PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(apkFilePath, 0);
		return info == null ? null : info.packageName;
	}
}
