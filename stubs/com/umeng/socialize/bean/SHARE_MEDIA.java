/*
 * Stand-in for SHARE_MEDIA of the UMeng share SDK (com.umeng.socialize.bean), which no package
 * registry serves: the platforms this app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, TENCENT
}
