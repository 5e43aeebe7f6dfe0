/*
 * Empty activity that takes all its behaviour from WXCallbackActivity.
 */
package com.ixronex.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
