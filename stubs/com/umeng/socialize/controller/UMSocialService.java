/*
 * Stand-in for UMSocialService of the UMeng share SDK (com.umeng.socialize.controller), which no
 * package registry serves. No platform is reached: it keeps the content set for each platform, and
 * opening the share panel records what would be shared (shared: the content of each offered
 * platform that has some).
 */
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UMSocialService {

	private final SocializeConfig mConfig = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> mMedia = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	/** What each opening of the share panel offered, oldest first. */
	public final List<BaseShareContent> shared = new CopyOnWriteArrayList<BaseShareContent>();

	public SocializeConfig getConfig() {
		return mConfig;
	}

	public synchronized void setShareMedia(BaseShareContent content) {
		mMedia.put(content.getTargetPlatform(), content);
	}

	public synchronized void openShare(Activity activity, boolean forceLogin) {
		for (SHARE_MEDIA platform : mConfig.getPlatforms()) {
			if (mMedia.containsKey(platform)) {
				shared.add(mMedia.get(platform));
			}
		}
	}
}
