/*
 * Bridges ShareSDK's share listener to Lua by sending one fixed JSON string per outcome through
 * ChannelManager.
 */
package com.normerix.share;

import com.normerix.zjzr.ChannelManager;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Tells Lua how a share ended: statusCode 7 when it completed, 8 on error, 9 when cancelled.
 */
public class ShareSdkCallback implements PlatformActionListener {
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Neither the platform nor the result map is read, so every completion sends the same
        // string.
        ChannelManager.dispatchEventToLua("{\"action\":\"share\", \"statusCode\":7}");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // The Throwable is not passed on, so Lua cannot tell one failure from another.
        ChannelManager.dispatchEventToLua("{\"action\":\"share\", \"statusCode\":8}");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        ChannelManager.dispatchEventToLua("{\"action\":\"share\", \"statusCode\":9}");
    }
}
