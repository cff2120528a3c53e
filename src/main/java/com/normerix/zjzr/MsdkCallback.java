/*
 * Receives YSDK login, friend-relation, wake-up and payment callbacks plus Bugly crash hooks. It
 * updates the shared OpenSdk and reports outcomes to Lua as JSON events carrying a statusCode
 * through ChannelManager.dispatchEventToLua. Text descriptions of results are also broadcast
 * locally under LOCAL_ACTION with the extra key Result. The constructor stores the OpenSdk and the
 * broadcast manager in static fields, so the callbacks depend on an instance having been built
 * first, and a second instance replaces both fields.
 */
package com.normerix.zjzr;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.reyun.sdk.ReYunGame;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MsdkCallback implements UserListener, BuglyListener,
		PayListener {
	private static LocalBroadcastManager lbm;

	public static final String LOCAL_ACTION = "com.tencent.tmgp.fyzq.caohua";

	public static OpenSdk mSdk;

	/**
	 * Reads sdkcall.mActivity, so the OpenSdk's activity must already be set when this runs.
	 */
	MsdkCallback(OpenSdk sdkcall) {
		mSdk = sdkcall;
        lbm = LocalBroadcastManager.getInstance(mSdk.mActivity.getApplicationContext());
	}

	/**
	 * Does nothing until a constructor call has created the broadcast manager.
	 */
	public static void sendResult(String msg) {
		if (lbm != null) {
			Intent intent = new Intent(LOCAL_ACTION);
			intent.putExtra("Result", msg);
			lbm.sendBroadcast(intent);
			
		}

	}

	// 登录回调
	@Override
	public void OnLoginNotify(UserLoginRet ret) {
        // The login-click flag is cleared and the login view removed for every flag, before the
        // outcome is examined.
        Log.i("channel-yingyongbao", "获得ret.flag: "+ret.flag);
		mSdk.hasLoginClicked = false;
	    mSdk.removeLoginView();
		switch(ret.flag)
		{
			// Flags 0 and 3101 count as success, but the login parameters are stored and login
			// dispatched only when ret.ret is 0; otherwise nothing further happens.
			case 0:
			case 3101: {
				Log.i("channel-yingyongbao", "登录成功！！");
				Log.i("channel-yingyongbao", "ret = " + ret.toString());
				if(ret.ret == 0)
				{
					mSdk.setParamWithLoginRet(ret);
					mSdk.dispatchLogin();
				}
			}
			break;
            // The flags listed here only show a toast and send nothing to Lua; any flag not listed
            // sends a logout event with statusCode 6.
            case 3100:
                Toast.makeText(ChannelManager.getActivity(), "Token Invalid", Toast.LENGTH_LONG).show();
                break;
            // 登录失败，因为手Q版本过低
            case 1005:
                Toast.makeText(ChannelManager.getActivity(), "QQ版本过低，请升级！", Toast.LENGTH_LONG).show();
                break;
            // 登录失败，因为微信未安装
            case 2000:
                Toast.makeText(ChannelManager.getActivity(), "未安装微信！", Toast.LENGTH_LONG).show();
                break;
            // 登录失败，因为微信版本过低
            case 2001:
                Toast.makeText(ChannelManager.getActivity(), "微信版本过低，请升级！", Toast.LENGTH_LONG).show();
                break;
			default:
		        Log.i("channel-yingyongbao", "登录失败，回到登录界面");
                ChannelManager.dispatchEventToLua("{\"action\":\"logout\", \"statusCode\":6}");
		}
	}

	// 好友关系回调
	@Override
	public void OnRelationNotify(UserRelationRet ret) {
		String str = ret.toString();
		sendResult(str);
	}

	// 唤醒回调
	@Override
	public void OnWakeupNotify(WakeupRet ret) {


		// Flags 0 and 3303 dispatch login, 3302 is ignored, and every other flag, such as 3301,
		// logs out.
		if (0 == ret.flag
				|| 3303 == ret.flag) {
			mSdk.dispatchLogin();
		}
		else if (3302 != ret.flag) {
			if (ret.flag == 3303) {
				mSdk.logout(null);
			}
			else if (ret.flag == 3301)
			{
				mSdk.logout(null);
			}
			else {
				mSdk.logout(null);
			}
		}
	}

	// 支付回调
	@Override
	public void OnPayNotify(PayRet ret) {
		// Events sent to Lua use statusCode 4 for success and for an unknown result, and 5 for
		// cancel, payment errors or a nonzero ret.
		if (ret.ret == 0) {
			switch (ret.payState) {
			case 0:
				sendResult("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel
						+ ";发货状态：" + ret.provideState + ";业务类型：" + ret.extendInfo
						+ ";建议查询余额：" + ret.toString());
                ChannelManager.dispatchEventToLua("{\"action\":\"pay\", \"statusCode\":4}");

                // Channel codes not listed below, such as 6, keep the default label weixinpay.
                String payChannel = "weixinpay";
                if(ret.payChannel == 0) {
                    payChannel = "q_point";
                } else if(ret.payChannel == 1) {
                    payChannel = "caifutong";
                } else if(ret.payChannel == 2) {
                    payChannel = "bank";
                } else if(ret.payChannel == 3) {
                    payChannel = "bank_quick";
                } else if(ret.payChannel == 4) {
                    payChannel = "q_card";
                } else if(ret.payChannel == 5) {
                    payChannel = "m_card";
                } else if(ret.payChannel == 7) {
                    payChannel = "yuanbao";
                } else if(ret.payChannel == 11) {
                    payChannel = "qb";
                } else if(ret.payChannel == 10) {
                    payChannel = "gold_coupon";
                }

                // The real amount is reported as CNY, and ten times it is passed twice with the
                // label 钻石, so realSaveNum 6 records 6 CNY and 60 twice, tagged with the stored
                // order id and level.
                ReYunGame.setPayment(mSdk.mOrderId, payChannel, "CNY",
                        ret.realSaveNum, ret.realSaveNum * 10, "钻石", ret.realSaveNum * 10, mSdk.mLevel);
				break;
            case -1:
                sendResult("用户支付结果未知，建议查询余额：" + ret.toString());
                ChannelManager.dispatchEventToLua("{\"action\":\"pay\", \"statusCode\":4}");
                break;
			case 1:
                ChannelManager.dispatchEventToLua("{\"action\":\"pay\", \"statusCode\":5}");
				sendResult("用户取消支付：" + ret.toString());
                break;
            case 2:
                ChannelManager.dispatchEventToLua("{\"action\":\"pay\", \"statusCode\":5}");
                sendResult("支付异常" + ret.toString());

			default:
				break;
			}
        } else {
            // Any nonzero ret sends statusCode 5 to Lua before the flag is examined.
            ChannelManager.dispatchEventToLua("{\"action\":\"pay\", \"statusCode\":5}");
			switch (ret.flag) {
				// Flag 4001 broadcasts the cancel text, then the parameter-error text, then the
				// generic message; flag 4002 broadcasts only the last two.
				case 4001:
				sendResult("用户取消支付：" + ret.toString());
				case 4002:
					sendResult("支付失败，参数错误" + ret.toString());
					break;
				// An expired login logs out and returns, skipping the generic message below.
				case 3100:
					sendResult("登陆态过期，请重新登陆：" + ret.toString());
					mSdk.logout(null);
					return;
				default:
					break;
			}

			sendResult("支付异常" + ret.toString());
		}
	}

	// bugly 自定义附加信息
	@Override
	public String OnCrashExtMessageNotify() {
		// The timestamp uses the device's default time zone.
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(date);

		return ("new Upload extra crashing message for bugly on " + time);
	}

	// bugly 自定义二进制信息
	@Override
	public byte[] OnCrashExtDataNotify() {
		// No binary attachment is supplied to Bugly.
		return null;
	}
}
