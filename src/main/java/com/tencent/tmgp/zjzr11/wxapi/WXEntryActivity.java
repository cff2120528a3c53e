/*
 * Empty subclass that takes all WeChat entry handling from YSDKWXEntryActivity.
 */
package com.tencent.tmgp.zjzr11.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {
}
