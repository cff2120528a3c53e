/* Stand-in for the ReYun analytics SDK: no server is reached; each call logs what it gets. */
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

public class ReYunGame {
    private static final String TAG = "ReYunGame";

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "init " + appKey + " " + channelId);
    }

    /**
     * The fields are only logged, space-separated under tag ReYunGame, where GameTestBase.logs can
     * read them back.
     */
    public static void setPayment(String transactionId, String paymentType, String currencyType,
            int currencyAmount, int virtualCoinAmount, String iapName, int iapAmount, int level) {
        Log.i(TAG, "payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount
                + " " + virtualCoinAmount + " " + iapName + " " + iapAmount + " " + level);
    }

    public static void exitSdk() {
        Log.i(TAG, "exit");
    }
}
