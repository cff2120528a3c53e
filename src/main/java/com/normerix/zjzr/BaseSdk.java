/*
 * Contract each channel SDK implements so that ChannelManager can forward Lua requests to it; most
 * calls receive the JSON object parsed from the Lua argument string.
 */
package com.normerix.zjzr;

import org.json.JSONObject;

public interface BaseSdk {
    public String getSdkFlag();

    public void setupSdk(JSONObject params);

    public void destory();

    public void onGameExit(JSONObject param);

    public void initSdk(JSONObject param);

    public void onGameStart(JSONObject param);

    public void login(JSONObject param);

    public void logout(JSONObject param);

    public void pay(JSONObject param);

    public void showUserCenter(JSONObject param);

    public void share(JSONObject param);
}
