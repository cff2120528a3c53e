/*
 * Static bridge between Lua scripts and the native side: Lua calls the String-taking static
 * methods, which parse the argument as a JSON object and forward it to the single registered
 * BaseSdk, while results flow back to Lua through dispatchEventToLua and one retained Lua
 * callback. All state is static and shared. init must run before the location and photo methods,
 * SDK calls do nothing until registerChannelSdk has run, and registerScriptHanlder supplies the
 * Lua function that events are sent to. The class also opens the ShareSDK share panel, hands out a
 * device id kept in a prefs file and reads manifest meta-data.
 */
package com.normerix.zjzr;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.normerix.share.ShareSdkCallback;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChannelManager {
    private static Cocos2dxActivity activity;
    private static BaseSdk sdk;
    /**
     * Handle of the retained Lua callback. 0 means none is held, and destory and
     * registerScriptHanlder test for 0 to decide whether to release it.
     */
    private static int luaFunctionId;
    private final static String PREFS_FILE = "device_id.xml";
    private final static String PREFS_DEVICE_ID = "device_id";
    /**
     * In-memory copy of the device id loaded by getUDID, checked once outside the class lock and
     * again inside it.
     */
    private static String uuid;
    private static LocationService locationService;
    private static PhotoBrowser photoBrowser;



    /**
     * Must run before requestLocation or openPhotoBrowser, which dereference the helpers created
     * here; calling it again replaces both helpers.
     */
    public static void init(Cocos2dxActivity cocos2dxActivity) {
        activity = cocos2dxActivity;
        locationService = new LocationService(Cocos2dxActivity.getContext());
        photoBrowser = new PhotoBrowser();
    }


    public static Cocos2dxActivity getActivity()
    {
        return activity;
    }

    public static void registerChannelSdk(BaseSdk sdk) {
        ChannelManager.sdk = sdk;
    }

    /**
     * Releases the Lua callback before tearing down the SDK, and resets the handle to 0 so that a
     * later destory or registration does not release it a second time.
     */
    public static void destory() {
        if (luaFunctionId != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
            luaFunctionId = 0;
        }

        if (sdk != null) {
            sdk.destory();
        }
    }


    /**
     * Releasing any previous handle before retaining the new one means this class holds at most
     * one retained Lua function at a time.
     */
    public static void  registerScriptHanlder(int nFunID)
    {
        if (luaFunctionId != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
        }
        luaFunctionId = nFunID;
        Cocos2dxLuaJavaBridge.retainLuaFunction(luaFunctionId);
    }

    // ------------------SDK 支持方法----------------------------------

    public static String getSdkFlag(String param) {
        // The param is ignored; when no SDK is registered, a fixed test flag is returned instead.
        if (sdk != null) {
            return sdk.getSdkFlag();
        }
        return "sdk_andriod_test";
    }


    /**
     * Every forwarding method follows the same pattern: do nothing without an SDK, parse the
     * string, cast the top-level value to JSONObject, then call the SDK. Malformed JSON, or a
     * value that is not an object such as an array, throws inside the try and is only logged, so
     * the SDK is not called.
     */
    public static void setupSdk(String param) {
        Log.i("ChannelManager", "setupSdk");
        if (ChannelManager.sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(param);
                JSONObject jsonResult = (JSONObject) jsonParser.nextValue();
                sdk.setupSdk(jsonResult);
            } catch (Exception e) {
                Log.i("ChannelManager", e.toString());
            }
        }
    }


    public static void initSdk(String param) {
        Log.i("ChannelManager", "initSdk");
        if (ChannelManager.sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(param);
                JSONObject jsonResult = (JSONObject) jsonParser.nextValue();
                sdk.initSdk(jsonResult);
            } catch (Exception e) {
                Log.i("ChannelManager", e.toString());
            }
        }
    }

    public static void onGameStart(String param) {
        Log.i("ChannelManager", "onGameStart");
        if (ChannelManager.sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(param);
                JSONObject jsonResult = (JSONObject) jsonParser.nextValue();
                sdk.onGameStart(jsonResult);
            } catch (Exception e) {
                Log.i("ChannelManager", e.toString());
            }
        }
    }

    public static void onGameExit(String param) {
        Log.i("ChannelManager", "onGameExit");
        if (ChannelManager.sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(param);
                JSONObject jsonResult = (JSONObject) jsonParser.nextValue();
                sdk.onGameExit(jsonResult);
            } catch (Exception e) {
                Log.e("ChannelManager", e.toString());
            }
        }
    }


    public static void login(String param) {
        Log.i("ChannelManager", "login");
        if (ChannelManager.sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(param);
                JSONObject jsonResult = (JSONObject) jsonParser.nextValue();
                sdk.login(jsonResult);
            } catch (Exception e) {
                Log.i("ChannelManager", e.toString());
            }
        }
    }


    public static void logout(String param) {
        if (ChannelManager.sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(param);
                JSONObject jsonResult = (JSONObject) jsonParser.nextValue();
                sdk.logout(jsonResult);
            } catch (Exception e) {
                Log.i("ChannelManager", e.toString());
            }
        }

    }


    public static void pay(String param) {
        if (ChannelManager.sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(param);
                JSONObject jsonResult = (JSONObject) jsonParser.nextValue();

                sdk.pay(jsonResult);
            } catch (Exception e) {
                Log.i("ChannelManager", e.toString());
            }
        }

    }

    public static void showUserCenter(String param) {
        if (ChannelManager.sdk != null) {
            try {
                JSONTokener jsonParser = new JSONTokener(param);
                JSONObject jsonResult = (JSONObject) jsonParser.nextValue();

                sdk.showUserCenter(jsonResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void share(String param) {
        // Sharing requires a registered SDK even though the SDK object is never called here; the
        // share itself goes entirely through ShareSDK.
        if (ChannelManager.sdk != null) {
            try {

                JSONTokener jsonParser = new JSONTokener(param);
                JSONObject jsonResult = (JSONObject) jsonParser.nextValue();
                // getString throws when any of these five keys is missing, so a partial payload
                // ends in the catch and no share panel is shown.
                String title = jsonResult.getString("title");
                String titleUrl = jsonResult.getString("titleUrl");
                String imgPath = jsonResult.getString("imgPath");
                String wxUrl = jsonResult.getString("wxUrl");
                String text = jsonResult.getString("text");

                Context mContext = ChannelManager.getActivity().getContext();
                ShareSDK.initSDK(mContext);
                OnekeyShare oks = new OnekeyShare();
                //关闭sso授权


                oks.disableSSOWhenAuthorize();

                // title标题
                oks.setTitle(title);
                // titleUrl是标题的网络链接
                oks.setTitleUrl(titleUrl);
                // text是分享文本
                oks.setText(text);
                // imagePath是图片的本地路径
                oks.setImagePath(imgPath);
                // url用于微信分享
                oks.setUrl(wxUrl);

                // The comment text and site URL are fixed values, not taken from the payload.
                oks.setComment("评论文本");
                String url = "http://sharesdk.cn";
                oks.setSiteUrl(url);
                // Share outcomes are reported through ShareSdkCallback, not through this method,
                // which returns as soon as the panel is shown.
                oks.setCallback(new ShareSdkCallback());
                // 启动分享GUI
                oks.show(ChannelManager.getActivity().getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The param is ignored. The prefs file is read only while uuid is null; when the file already
     * holds an id, that id is cached in uuid and returned.
     */
    public static String  getUDID(String param) {
        if (uuid == null) {
            synchronized (ChannelManager.class) {
                if (uuid == null) {
                    final SharedPreferences prefs = Cocos2dxActivity.getContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    final String id = prefs.getString(PREFS_DEVICE_ID, null);

                    if (id != null) {
                        // Use the id previously stored in the prefs file
                        uuid = id;

                    } else {

                        // On first run the telephony device id is read, which needs the
                        // phone-state permission. It is saved and returned directly, so uuid stays
                        // null and the next call reloads the id from the prefs file.
                        final String androidId = ((TelephonyManager)Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

                        // Store the device id; it is cached in memory on the next call
                        prefs.edit().putString(PREFS_DEVICE_ID, androidId).commit();
                        return androidId;
                    }
                }
            }
        }

        return uuid.toString();
    }


    /**
     * luaFunctionId is read when the runnable executes on the GL thread, not when it is posted. An
     * event queued before registerScriptHanlder swaps handlers therefore goes to the new handler.
     */
    public static void dispatchEventToLua(String event) {
        final String eventArgs = event;
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, eventArgs);
            }
        });
    }


    /**
     * The param is ignored, and the request is posted to the UI thread, so this returns before the
     * location request starts.
     */
    public static void requestLocation(String param) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelManager.locationService.requestLocation();
            }
        });
    }


    /**
     * The param is ignored; the library is opened later on the UI thread, not during this call.
     */
    public static void openPhotoBrowser(String param) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelManager.photoBrowser.openPhotoLibrary();
            }
        });
    }

    /**
     * Returns the manifest meta-data string for key. It returns "" when the package lookup fails,
     * and null from Bundle.getString when the key is absent.
     */
    public static String getMetaData(String key) {
        String pkgName = ChannelManager.getActivity().getPackageName();
        PackageManager packageManager = ChannelManager.getActivity().getPackageManager();
        String rtnValue = "";
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            rtnValue = applicationInfo.metaData.getString(key);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return  rtnValue;
    }
}
