/*
 * Builds share content from a Share object for WeChat, WeChat Moments, QQ and Sina Weibo,
 * registers it on one static Umeng social service, and opens the share panel on an activity. Call
 * setShare before openShare, since openShare only picks the platforms and shows the content
 * already set on the shared controller. QQ appears in the panel only when its client is reported
 * installed.
 */
package com.ixronex.app.util;

import android.app.Activity;
import android.text.TextUtils;

import com.ixronex.app.R;
import com.ixronex.app.WelcomeFragmentActivity;
import com.ixronex.app.resource.Share;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UMengShareUtil {

	/**
	 * One controller for the whole process, so every caller works with the content from the latest
	 * setShare call.
	 */
	final static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Sets the share content for each platform.
	 */
	public static void setShare(Activity activity, Share share) {
		// A null share sets nothing and leaves any earlier content on the controller.
		if(share!=null){

			UMImage urlImage;
			// A non-empty image URL is shared as given; otherwise the bundled share icon is used,
			// so every platform gets an image.
			if( !TextUtils.isEmpty(share.getImg())) {
				urlImage = new UMImage(activity, share.getImg());
			} else {
				urlImage = new UMImage(activity, R.drawable.ic_ixronex_share);
			}

			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(share.getDesc());
			weixinContent.setTitle(share.getTitle());
			weixinContent.setTargetUrl(share.getUrl());
			weixinContent.setShareImage(urlImage);
			mController.setShareMedia(weixinContent);

			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(share.getDesc());
			circleMedia.setTitle(share.getTitle());
			circleMedia.setShareImage(urlImage);
			circleMedia.setTargetUrl(share.getUrl());
			mController.setShareMedia(circleMedia);

			QQShareContent qqShareContent = new QQShareContent(); 
			qqShareContent.setShareContent(share.getDesc());
			qqShareContent.setTitle(share.getTitle());
			qqShareContent.setShareImage(urlImage);
			qqShareContent.setTargetUrl(share.getUrl());
			mController.setShareMedia(qqShareContent);

			SinaShareContent sinaContent = new SinaShareContent();
			// Sina also gets the URL in its text, joined by a space: description "Hi" and URL "u"
			// become "Hi u".
			sinaContent.setShareContent(share.getDesc() + " " + share.getUrl());
			sinaContent.setTitle(share.getTitle());
			sinaContent.setShareImage(urlImage);
			sinaContent.setTargetUrl(share.getUrl());
			mController.setShareMedia(sinaContent);
		}

	} 

	public static void openShare( Activity activity){
		if( activity !=null && mController!=null){
			// QZone and Tencent Weibo are removed before the platform list is set.
			mController.getConfig().removePlatform( SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);
			if(!WelcomeFragmentActivity.qqSsoHandler.isClientInstalled()){
				mController.getConfig().setPlatforms( SHARE_MEDIA.WEIXIN,  SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA);
			}else{
				mController.getConfig().setPlatforms( SHARE_MEDIA.WEIXIN,  SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA);
			}

			mController.openShare(activity, false);

		}
	}

}
