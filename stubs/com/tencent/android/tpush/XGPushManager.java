/*
 * Stand-in for XG push: no push server is reached. Registering a device answers onSuccess, on the
 * main looper, with a token made once for this device; binding an account only logs.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
    private static final String TAG = "XGPushManager";
    private static final String token = UUID.randomUUID().toString().replace("-", "");

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    public static void registerPush(Context context, String account) {
        Log.i(TAG, "registerPush " + account);
    }
}
