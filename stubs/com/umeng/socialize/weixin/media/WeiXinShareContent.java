/*
 * Stand-in for WeiXinShareContent of the UMeng share SDK (com.umeng.socialize.weixin.media), which no package registry serves.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

/** What is shared to WEIXIN. */
public class WeiXinShareContent extends BaseShareContent {

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.WEIXIN;
	}
}
