package com.normerix.zjzr;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.tmgp.zjzr.AppActivity;
import com.tencent.tmgp.zjzr11.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The YSDK channel. AppActivity creates and registers it; YSDK answers through the MsdkCallback
 * that initSdk creates.
 */
public class OpenSdk implements BaseSdk {
    private static final String TAG = "OpenSdk";

    // Platform codes handed to YSDK's login and on to Lua.
    static final int PLATFORM_QQ = 1;
    static final int PLATFORM_WX = 2;

    // statusCode of the login event; pay uses 4 and 5, logout 6.
    static final int LOGIN_SUCCESS = 3;

    /** Set by initSdk; from then on AppActivity forwards lifecycle calls and intents to YSDK. */
    public static boolean isInit = false;

    AppActivity mActivity;
    boolean hasLoginClicked = false;
    String mOrderId;
    int mLevel;
    MsdkCallback mCallback;

    private View mLoginView;
    private String mOpenId;
    private int mPlatform;
    private String mAccessToken;

    /**
     * ChannelManager.init must have run: the activity is taken from it.
     */
    public OpenSdk() {
        mActivity = (AppActivity) ChannelManager.getActivity();
    }

    @Override
    public String getSdkFlag() {
        return "yingyongbao";
    }

    @Override
    public void setupSdk(JSONObject params) {
        Log.i(TAG, "setupSdk");
    }

    @Override
    public void destory() {
        Log.i(TAG, "destory");
    }

    @Override
    public void onGameExit(JSONObject param) {
        Log.i(TAG, "onGameExit");
    }

    /**
     * One MsdkCallback answers YSDK's user, crash and pay callbacks.
     */
    @Override
    public void initSdk(JSONObject param) {
        mCallback = new MsdkCallback(this);
        YSDKApi.onCreate(mActivity);
        YSDKApi.setUserListener(mCallback);
        YSDKApi.setBuglyListener(mCallback);
        isInit = true;
    }

    @Override
    public void onGameStart(JSONObject param) {
        mLevel = param.optInt("level");
    }

    /**
     * Shows the QQ / WeChat choice over the game, with game input off until the login answers.
     */
    @Override
    public void login(JSONObject param) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeLoginView();
                mLoginView = LayoutInflater.from(mActivity).inflate(R.layout.select_login, null);
                mLoginView.findViewById(R.id.buttonQQ).setOnClickListener(loginOn(PLATFORM_QQ));
                mLoginView.findViewById(R.id.buttonWx).setOnClickListener(loginOn(PLATFORM_WX));
                mActivity.addOverlapView(mLoginView);
                mActivity.setViewEnable(false);
            }
        });
    }

    /**
     * Only the first click starts a login; MsdkCallback.OnLoginNotify lets the next one through.
     */
    private View.OnClickListener loginOn(final int platform) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasLoginClicked) {
                    return;
                }
                hasLoginClicked = true;
                YSDKApi.login(platform);
            }
        };
    }

    public void removeLoginView() {
        if (mLoginView == null) {
            return;
        }
        ((ViewGroup) mLoginView.getParent()).removeView(mLoginView);
        mLoginView = null;
        mActivity.setViewEnable(true);
    }

    public void setParamWithLoginRet(UserLoginRet ret) {
        mOpenId = ret.open_id;
        mPlatform = ret.platform;
        mAccessToken = ret.access_token;
    }

    public void dispatchLogin() {
        JSONObject login = new JSONObject();
        try {
            login.put("action", "login");
            login.put("statusCode", LOGIN_SUCCESS);
            login.put("openId", mOpenId);
            login.put("platform", mPlatform);
            login.put("token", mAccessToken);
            ChannelManager.dispatchEventToLua(login.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The param may be null: MsdkCallback logs out with none.
     */
    @Override
    public void logout(JSONObject param) {
        YSDKApi.logout();
        mOpenId = null;
        mPlatform = 0;
        mAccessToken = null;
        ChannelManager.dispatchEventToLua("{\"action\":\"logout\", \"statusCode\":6}");
    }

    /**
     * The order id is kept for ReYun, which MsdkCallback tells of a payment.
     */
    @Override
    public void pay(JSONObject param) {
        mOrderId = param.optString("orderId");
        YSDKApi.recharge(param.optString("amount"), mCallback);
    }

    @Override
    public void showUserCenter(JSONObject param) {
        Log.i(TAG, "showUserCenter");
    }

    @Override
    public void share(JSONObject param) {
        Log.i(TAG, "share");
    }
}
