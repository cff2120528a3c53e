/*
 * Stand-in for the Cocos2d-x Lua bridge: no Lua VM runs here. It keeps which Lua function ids are
 * retained; a call to a retained id logs the id and the string that Lua receives, and a call to any
 * other id reaches nothing.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Cocos2dxLuaJavaBridge {
    private static final String TAG = "Cocos2dxLuaJavaBridge";
    private static final Set<Integer> retained = new HashSet<Integer>();

    public static synchronized void retainLuaFunction(int luaFunctionId) {
        retained.add(luaFunctionId);
    }

    public static synchronized void releaseLuaFunction(int luaFunctionId) {
        retained.remove(luaFunctionId);
    }

    public static synchronized void callLuaFunctionWithString(int luaFunctionId, String value) {
        if (retained.contains(luaFunctionId)) {
            Log.i(TAG, luaFunctionId + " " + value);
        }
    }
}
