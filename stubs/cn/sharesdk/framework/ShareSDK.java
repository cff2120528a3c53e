/* Stand-in for ShareSDK's entry point: no share server is reached; setting up only logs. */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
    public static void initSDK(Context context) {
        Log.i("ShareSDK", "initSDK");
    }
}
