/*
 * Hosts the Cocos2d-x game and ties several SDKs into its Android lifecycle. onCreate sets up
 * crash reporting and registers for push notifications. It then initializes ChannelManager and
 * registers an OpenSdk instance with it. Last, it starts ReYunGame with a channel id read from app
 * metadata. Each later lifecycle callback runs the Cocos2dxActivity behavior first, then forwards
 * to YSDKApi only while OpenSdk.isInit is set. The back key needs two presses within two seconds
 * to quit.
 */
package com.tencent.tmgp.zjzr;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.normerix.zjzr.ChannelManager;
import com.normerix.zjzr.CrashReport;
import com.normerix.zjzr.OpenSdk;
import com.reyun.sdk.ReYunGame;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.ysdk.api.YSDKApi;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity
{
	public static ProgressDialog mProgressDialog = null;
	public static ProgressDialog mAutoLoginWaitingDlg = null;
	public static GridView mModuleListView = null;
	public static LinearLayout mModuleView = null;
	public static LinearLayout mResultView = null;
	public static String title = "";
	public static String callAPI = "";
	public static String desripton = "";

	public LocalBroadcastManager lbm;
	public BroadcastReceiver mReceiver;

	private OpenSdk mSdk;

	// 启动游戏的时候，要先初始化人云SDK
	private static String ReYun_APPID = "YOUR_REYUN_APP_KEY";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		System.out.println("#################");
		System.out.println(System.getProperty("java.library.path"));

		// 应用运行时，保持屏幕高亮，不锁屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//信鸽推送
		final Context context = this.getApplicationContext();
		// Android drops touch events that reach the game frame while another window is drawn over
		// it.
		mFrameLayout.setFilterTouchesWhenObscured(true);
		CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);

		XGPushManager.registerPush(context,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						Log.w("TPush", "+++ register push sucess. token:" + data);
						// Registers again, this time passing the token string that the first
						// registration returned.
						XGPushManager.registerPush(context, data.toString());
						// Wraps the token as {"action":"xgToken","token":...} so the Lua side can
						// pick it out by action name.
						JSONObject xg = new JSONObject();
						try {
							xg.put("action", "xgToken");
							xg.put("token", data.toString());
							ChannelManager.dispatchEventToLua(xg.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFail(Object data, int errCode, String msg) {
						Log.w("TPush",
								"+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:"
										+ msg);
					}
				});

		// ChannelManager is initialized with this activity before the OpenSdk instance is
		// registered with it.
		ChannelManager.init(this);

		mSdk = new OpenSdk();
		ChannelManager.registerChannelSdk(mSdk);

		// 如果SDK初始化了，那么获取平台传入的带过来的的数据
		if(OpenSdk.isInit)
			YSDKApi.handleIntent(this.getIntent());

		// 接入人云IO的SDK
		String channelId = ChannelManager.getMetaData("ysdk.slsyr.channel_id");
		Log.d("YSDK_SLSYR", channelId);


		// Analytics starts with the channel id read above, so events are tagged by distribution
		// channel.
		ReYunGame.initWithKeyAndChannelId(this, ReYun_APPID, channelId);
	}

	/**
	 * Toggles all four input properties together, so the GL view stops taking or regains both
	 * touch and focus.
	 */
	public void setViewEnable(boolean b)
	{
		mGLSurfaceView.setEnabled(b);
		mGLSurfaceView.setClickable(b);
		mGLSurfaceView.setFocusable(b);
		mGLSurfaceView.setFocusableInTouchMode(b);
	}

	/**
	 * Added as a later child of the frame layout, so the view draws on top of the GL surface.
	 */
	public void addOverlapView(View v)
	{
		mFrameLayout.addView(v);
	}

	/**
	 * Time of the last back press that showed the toast. Starting at 0 means the first press
	 * always counts as a first press.
	 */
	private long exitTime = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){   
		 switch(keyCode)    
         {    
         case KeyEvent.KEYCODE_BACK:    
                 // Example: a press at 10000 ms shows the toast and sets exitTime to 10000. A
                 // press at 11500 (gap 1500) exits. A press at 12500 (gap 2500) shows the toast
                 // again.
                 if((System.currentTimeMillis()-exitTime) > 2000){     
	                 Toast.makeText(getContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();                               
	                 exitTime = System.currentTimeMillis();
                 } else {
                 	// Shuts down the analytics SDK, then finishes the activity and ends the
                 	// process.
                 	ReYunGame.exitSdk();
                 	((Cocos2dxActivity)getContext()).finish();
                 	System.exit(0);
                 }
                 // Consumes the back key in both branches. Other keys fall through to the default
                 // handling.
                 return true;    
         }   
		return super.onKeyDown(keyCode, event);   
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		if(OpenSdk.isInit)
			YSDKApi.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		if(OpenSdk.isInit)
			YSDKApi.onResume(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(OpenSdk.isInit)
			YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if(OpenSdk.isInit)
			YSDKApi.handleIntent(intent);
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();

		if(OpenSdk.isInit)
			YSDKApi.onStop(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();

		if(OpenSdk.isInit)
			YSDKApi.onRestart(this);
	}

	@Override
	protected void onDestroy()
	{
		// Channel cleanup runs before the activity's own teardown and before YSDKApi is told about
		// the destroy.
		ChannelManager.destory();

		super.onDestroy();

		if(OpenSdk.isInit)
			YSDKApi.onDestroy(this);
		// The receiver is unregistered only when a broadcast manager has been set.
		if (lbm != null) {
			lbm.unregisterReceiver(mReceiver);
		}
	}
}
