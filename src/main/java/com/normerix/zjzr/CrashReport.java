/*
 * Crash-report setup stub that only logs a message and ignores its context, id and debug
 * arguments.
 */
package com.normerix.zjzr;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context app, String id, boolean debug)
    {
        Log.i("Crash", "Natvie Crash int");
    }
}
