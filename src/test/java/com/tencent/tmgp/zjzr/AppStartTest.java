/*
 * Boots AppActivity with handler 11 registered and checks the start-up effects: one Lua event
 * carrying the push token, and ReYun set up with the channel id.
 */
package com.tencent.tmgp.zjzr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.normerix.zjzr.ChannelManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The start: the README's start command runs this test. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startSendsPushTokenToLuaAndChannelIdToReYun() throws Exception {
        ChannelManager.registerScriptHanlder(11);
        Robolectric.buildActivity(AppActivity.class).setup();
        // The XG stub posts its token on the main looper, so idling must come before the reads.
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowLog.LogItem> lua = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge");
        assertEquals(1, lua.size());
        String event = lua.get(0).msg;
        assertTrue(event.startsWith("11 "));
        // substring(3) strips "11 ", two digits and a space.
        JSONObject token = new JSONObject(event.substring(3));
        assertEquals("xgToken", token.getString("action"));
        assertTrue(token.getString("token").length() > 0);
        assertEquals("init YOUR_REYUN_APP_KEY yingyongbao", ShadowLog.getLogsForTag("ReYunGame").get(0).msg);
    }
}
