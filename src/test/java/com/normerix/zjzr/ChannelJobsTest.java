/*
 * Drives each job end to end through ChannelManager's static entry points against a running
 * AppActivity. It then reads the stubs' logs to check what reached Lua, YSDK, ReYun, the local
 * broadcast and the screen. GameTestBase registers handler 21 and clears the log, so each read
 * holds only what the test caused, and ShadowLog.clear() starts a new phase. lua() idles the main
 * looper first, so the callbacks the stubs post have run before anything is checked.
 */
package com.normerix.zjzr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.tmgp.zjzr11.R;
import com.tencent.tmgp.zjzr11.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** One test for each job that Lua, YSDK or the player starts. */
public class ChannelJobsTest extends GameTestBase {
    @Test
    public void initSdkSetsUpYsdkAndStartsLifecycleForwarding() {
        // Before initSdk a pause must not reach YSDK, since forwarding waits for OpenSdk.isInit,
        // which GameTestBase resets to false.
        controller.pause();
        assertEquals(Collections.emptyList(), logs("YSDKApi"));
        controller.resume();

        initSdk();
        assertTrue(OpenSdk.isInit);
        // setUserListener logs nothing in the stub, so only these two entries appear, in call
        // order.
        assertEquals(Arrays.asList("onCreate", "setBuglyListener"), logs("YSDKApi"));
        controller.pause();
        assertTrue(logs("YSDKApi").contains("onPause"));
    }

    @Test
    public void loginShowsChoiceThenLogsInOnQqOnce() throws Exception {
        initSdk();
        ChannelManager.login("{}");
        View qq = activity.findViewById(R.id.buttonQQ);
        assertNotNull(activity.findViewById(R.id.buttonWx));
        assertFalse(gameView().isEnabled());

        // The second click comes before the stub's posted login answer has run, so hasLoginClicked
        // is still set and the click is dropped; lua() then lets the answer through.
        qq.performClick();
        qq.performClick();
        List<String> lua = lua();
        assertEquals(1, Collections.frequency(logs("YSDKApi"), "login 1"));
        assertEquals(1, lua.size());
        // substring(3) strips "21 ", the handler id and a space.
        JSONObject login = new JSONObject(lua.get(0).substring(3));
        assertEquals("login", login.getString("action"));
        assertEquals(3, login.getInt("statusCode"));
        assertEquals(1, login.getInt("platform"));
        // The stub makes the open id from a UUID with its four dashes removed: 36 − 4 = 32
        // characters.
        assertEquals(32, login.getString("openId").length());
        // The login answer removes the choice view and turns game input back on.
        assertNull(activity.findViewById(R.id.buttonQQ));
        assertTrue(gameView().isEnabled());
    }

    @Test
    public void logoutLogsOutOfYsdkAndTellsLua() {
        initSdk();
        // OpenSdk.logout does not read the "{}" param, and Lua gets the fixed statusCode 6 string.
        ChannelManager.logout("{}");
        assertTrue(logs("YSDKApi").contains("logout"));
        assertEquals(Collections.singletonList(LOGOUT), lua());
    }

    @Test
    public void payReportsUnpaidThenPaidToLuaReYunAndBroadcast() {
        initSdk();
        List<String> results = localResults();
        // Level 12 is kept and comes back as the last field of the ReYun payment log.
        ChannelManager.onGameStart("{\"level\":12}");
        // With rechargePaid false the stub answers payState 1, which Lua receives as statusCode 5.
        ChannelManager.pay("{\"orderId\":\"A1\",\"amount\":\"6\"}");
        assertEquals(Collections.singletonList(HANDLER + " {\"action\":\"pay\", \"statusCode\":5}"), lua());

        ShadowLog.clear();
        YSDKApi.setRechargePaid(true);
        // Here amount is a JSON number; optString turns 6 into "6", which the stub parses back to
        // realSaveNum 6.
        ChannelManager.pay("{\"orderId\":\"A2\",\"amount\":6}");
        assertEquals(Collections.singletonList(HANDLER + " {\"action\":\"pay\", \"statusCode\":4}"), lua());
        // The fields in order are order A2; q_point for payChannel 0, which the stub's recharge
        // never sets; CNY; amount 6; then 60 and 60 钻石, ten times the amount; and level 12.
        assertEquals(Collections.singletonList("payment A2 q_point CNY 6 60 钻石 60 12"), logs("ReYunGame"));
        // Both payments broadcast a result, the unpaid one first, and only the paid one's text is
        // checked.
        assertEquals(2, results.size());
        assertTrue(results.get(1).startsWith("用户支付成功，支付金额6;"));
    }

    @Test
    public void wakeupLogsInOnZeroIgnores3302AndLogsOutOtherwise() {
        MsdkCallback callback = initSdk().mCallback;
        WakeupRet ret = new WakeupRet();
        // With flag left untouched the wakeup counts as flag 0, and Lua gets a login event.
        callback.OnWakeupNotify(ret);
        assertTrue(lua().get(0).startsWith(HANDLER + " {\"action\":\"login\""));

        ShadowLog.clear();
        ret.flag = 3302;
        callback.OnWakeupNotify(ret);
        assertEquals(Collections.emptyList(), lua());

        ret.flag = 3301;
        // Any other flag, 3301 here, logs out of YSDK and sends the logout event.
        callback.OnWakeupNotify(ret);
        assertEquals(Collections.singletonList(LOGOUT), lua());
        assertTrue(logs("YSDKApi").contains("logout"));
    }

    @Test
    public void relationResultIsBroadcastLocally() {
        MsdkCallback callback = initSdk().mCallback;
        List<String> results = localResults();
        UserRelationRet ret = new UserRelationRet();
        callback.OnRelationNotify(ret);
        // LocalBroadcastManager delivers through the main looper, so idling runs the receiver.
        idle();
        assertEquals(Collections.singletonList(ret.toString()), results);
    }

    @Test
    public void buglyGetsTheTimeAndNoData() {
        MsdkCallback callback = initSdk().mCallback;
        assertTrue(callback.OnCrashExtMessageNotify()
                .matches("new Upload extra crashing message for bugly on \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertNull(callback.OnCrashExtDataNotify());
    }

    @Test
    public void shareShowsChooserAndTellsLuaOnlyWithAllFiveKeys() {
        // wxUrl is missing here, so no chooser starts and Lua is not told.
        ChannelManager.share("{\"title\":\"T\",\"titleUrl\":\"http://t\",\"imgPath\":\"/sdcard/a.png\",\"text\":\"X\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Collections.emptyList(), lua());

        ChannelManager.share("{\"title\":\"T\",\"titleUrl\":\"http://t\",\"imgPath\":\"/sdcard/a.png\","
                + "\"wxUrl\":\"http://w\",\"text\":\"X\"}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("X http://w", send.getStringExtra(Intent.EXTRA_TEXT));
        // The OnekeyShare stub posts onComplete once the chooser starts, and ShareSdkCallback
        // turns that into statusCode 7.
        assertEquals(Collections.singletonList(HANDLER + " {\"action\":\"share\", \"statusCode\":7}"), lua());
    }

    @Test
    public void udidIsTheDeviceIdThenTheStoredOne() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("860000000000001");
        assertEquals("860000000000001", ChannelManager.getUDID(""));
        // The first id read is kept, so a changed device id still yields the first value.
        shadowOf(telephony).setDeviceId("860000000000002");
        assertEquals("860000000000001", ChannelManager.getUDID(""));
    }

    @Test
    public void locationFixReachesLuaAndNoProviderFails() throws Exception {
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ChannelManager.requestLocation("");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.5);
        fix.setLongitude(121.25);
        // The simulated fix reaches the single-update listener, which sends the event.
        shadowOf(locations).simulateLocation(fix);
        List<String> lua = lua();
        assertEquals(1, lua.size());
        JSONObject location = new JSONObject(lua.get(0).substring(3));
        // 31.5 and 121.25 are exact in binary, so a delta of 0 holds.
        assertEquals(31.5, location.getDouble("latitude"), 0);
        assertEquals(121.25, location.getDouble("longitude"), 0);

        ShadowLog.clear();
        // With every provider off, getBestProvider returns null and the -1 event follows.
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setProviderEnabled(provider, false);
        }
        ChannelManager.requestLocation("");
        assertEquals(Collections.singletonList(HANDLER + " {\"action\":\"location\", \"statusCode\":-1}"), lua());
    }

    @Test
    public void photoBrowserStartsImagePicker() {
        ChannelManager.openPhotoBrowser("");
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    @Test
    public void metaDataIsTheManifestValueOrNull() {
        assertEquals("yingyongbao", ChannelManager.getMetaData("ysdk.slsyr.channel_id"));
        assertNull(ChannelManager.getMetaData("no.such.key"));
    }

    @Test
    public void sdkFlagIsTheChannelsOrTheTestFlag() {
        assertEquals("yingyongbao", ChannelManager.getSdkFlag(""));
        ChannelManager.registerChannelSdk(null);
        assertEquals("sdk_andriod_test", ChannelManager.getSdkFlag(""));
    }

    @Test
    public void newLuaHandlerReplacesOldUntilDestroyReleasesIt() {
        // Registering 22 replaces GameTestBase's 21, so the event carries 22.
        ChannelManager.registerScriptHanlder(22);
        ChannelManager.dispatchEventToLua("e");
        assertEquals(Collections.singletonList("22 e"), lua());

        // Destroying the activity reaches the channel's destory and releases the handler, and
        // later events no longer reach Lua.
        controller.pause().stop().destroy();
        assertTrue(logs("OpenSdk").contains("destory"));
        ShadowLog.clear();
        ChannelManager.dispatchEventToLua("f");
        assertEquals(Collections.emptyList(), lua());
    }

    @Test
    public void backKeyShowsToastUnlessPressedAgainWithin2000Ms() throws Exception {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // AppActivity reads the wall clock, which Robolectric does not advance: a press within
        // 2000 ms would reach System.exit.
        Thread.sleep(2100);
        // 2100 ms is past the 2000 ms window, so this press counts as a first one again: a second
        // toast and no exit.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wechatEntryHandsItsIntentToYsdk() {
        Intent intent = new Intent("wx.callback");
        // setup() runs the entry activity's creation, which hands its intent to YSDK and finishes
        // at once.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(logs("YSDKApi").contains("handleIntent " + entry.getIntent()));
        assertTrue(entry.isFinishing());
    }
}
