/*
 * Stand-in for YSDK, Tencent's sign-in and billing SDK: no Tencent server is reached. Login answers
 * the user listener, on the main looper, with a successful login on the asked platform and an open
 * id and token made here. Recharge answers unpaid until a test's own call to setRechargePaid(true),
 * then it reports the amount asked as paid. Lifecycle calls only log.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDKApi";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static UserListener userListener;
    private static boolean rechargePaid = false;

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        Log.i(TAG, "setBuglyListener");
    }

    public static void login(final int platform) {
        Log.i(TAG, "login " + platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UserLoginRet ret = new UserLoginRet();
                ret.flag = 0;
                ret.ret = 0;
                ret.platform = platform;
                ret.open_id = UUID.randomUUID().toString().replace("-", "");
                ret.access_token = UUID.randomUUID().toString().replace("-", "");
                userListener.OnLoginNotify(ret);
            }
        });
    }

    public static void logout() {
        Log.i(TAG, "logout");
    }

    /** Only a test calls this: every recharge is answered unpaid until then. */
    public static void setRechargePaid(boolean paid) {
        rechargePaid = paid;
    }

    public static void recharge(final String saveValue, final PayListener listener) {
        Log.i(TAG, "recharge " + saveValue);
        final boolean paid = rechargePaid;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PayRet ret = new PayRet();
                ret.ret = 0;
                if (paid) {
                    ret.payState = 0;
                    ret.realSaveNum = Integer.parseInt(saveValue);
                } else {
                    ret.payState = 1;
                }
                listener.OnPayNotify(ret);
            }
        });
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }
}
