package com.normerix.zjzr;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import com.tencent.tmgp.zjzr.AppActivity;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as a device does, with a Lua handler registered, and reads what reached Lua
 * through the Lua bridge's log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    static final int HANDLER = 21;
    static final String LOGOUT = HANDLER + " {\"action\":\"logout\", \"statusCode\":6}";

    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void startGame() {
        OpenSdk.isInit = false;
        YSDKApi.setRechargePaid(false);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        ChannelManager.registerScriptHanlder(HANDLER);
        idle();
        ShadowLog.clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each message of a tag, in order. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Each string that reached Lua, as "functionId string". */
    static List<String> lua() {
        idle();
        return logs("Cocos2dxLuaJavaBridge");
    }

    /** Runs initSdk as Lua does and returns the channel that AppActivity registered. */
    static OpenSdk initSdk() {
        ChannelManager.initSdk("{}");
        return MsdkCallback.mSdk;
    }

    GLSurfaceView gameView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (GLSurfaceView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** Collects the results that MsdkCallback broadcasts locally. */
    List<String> localResults() {
        final List<String> results = new ArrayList<String>();
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra("Result"));
            }
        }, new IntentFilter(MsdkCallback.LOCAL_ACTION));
        return results;
    }
}
