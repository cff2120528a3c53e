/*
 * Feeds MsdkCallback and ChannelManager one case per row and compares what Lua, toasts, YSDK and
 * ReYun logged. It clears the log after each row so that rows do not mix.
 */
package com.normerix.zjzr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.tmgp.zjzr11.R;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules and branches that the jobs rest on. */
public class ChannelRulesTest extends GameTestBase {
    private static final List<String> NONE = Collections.emptyList();
    private static final String PAID = HANDLER + " {\"action\":\"pay\", \"statusCode\":4}";
    private static final String NOT_PAID = HANDLER + " {\"action\":\"pay\", \"statusCode\":5}";

    @Test
    public void forwardingSkipsTheSdkForMalformedJsonAndNonObjects() {
        initSdk();
        // A cut-off object, a JSON array and the literal null: none of them parses as a JSON
        // object, so neither login nor pay reaches YSDK or shows the choice view.
        for (String param : Arrays.asList("{\"orderId\":", "[1]", "null")) {
            ShadowLog.clear();
            ChannelManager.login(param);
            ChannelManager.pay(param);
            assertNull(activity.findViewById(R.id.buttonQQ));
            assertEquals(Collections.emptyList(), logs("YSDKApi"));
            List<String> logged = logs("ChannelManager");
            // There are three ChannelManager entries per param, and the last two must each name an
            // exception.
            assertEquals(3, logged.size());
            assertTrue(logged.get(1).contains("Exception") && logged.get(2).contains("Exception"));
        }
    }

    @Test
    public void loginNotifyDispatchesToastsOrLogsOutByFlagAndAlwaysResetsTheClick() {
        OpenSdk sdk = initSdk();
        // Each row is {flag, ret}. Flag 0 with ret 0, and flag 3101, log in. Flag 0 with ret 1
        // gives nothing. Flags 3100, 1005, 2000 and 2001 each show a toast. Any other flag, 1
        // here, logs out.
        int[][] flagRet = {{0, 0}, {3101, 0}, {0, 1}, {3100, 0}, {1005, 0}, {2000, 0}, {2001, 0}, {1, 0}};
        // JSONObject.put with a null value removes the key, so the unset access_token leaves no
        // token in the event.
        String login = HANDLER + " {\"action\":\"login\",\"statusCode\":3,\"openId\":\"open\",\"platform\":0}";
        List<List<String>> expectedLua = Arrays.asList(Collections.singletonList(login),
                Collections.singletonList(login), NONE, NONE, NONE, NONE, NONE, Collections.singletonList(LOGOUT));
        String[] toasts = {null, null, null, "Token Invalid", "QQ版本过低，请升级！", "未安装微信！", "微信版本过低，请升级！", null};
        for (int i = 0; i < flagRet.length; i++) {
            ChannelManager.login("{}");
            // This is set by hand before each row, so the check below proves that OnLoginNotify
            // clears it on every branch.
            sdk.hasLoginClicked = true;
            ShadowToast.reset();
            UserLoginRet ret = new UserLoginRet();
            ret.flag = flagRet[i][0];
            ret.ret = flagRet[i][1];
            ret.open_id = "open";
            sdk.mCallback.OnLoginNotify(ret);

            assertFalse(sdk.hasLoginClicked);
            assertNull(activity.findViewById(R.id.buttonQQ));
            assertEquals(expectedLua.get(i), lua());
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            ShadowLog.clear();
        }
    }

    @Test
    public void payNotifyGivesFourOrFiveByStateAndLogsOutOnExpiredLogin() {
        OpenSdk sdk = initSdk();
        // Each row is {ret, payState, flag}. ret 0 with payState 0 or -1 is paid (4), and with 1
        // or 2 it is not paid (5). ret 1 is not paid, and flag 3100 also logs out.
        int[][] retStateFlag = {{0, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 2, 0}, {1, 0, 4001}, {1, 0, 3100}};
        List<List<String>> expected = Arrays.asList(Collections.singletonList(PAID),
                Collections.singletonList(PAID), Collections.singletonList(NOT_PAID),
                Collections.singletonList(NOT_PAID), Collections.singletonList(NOT_PAID),
                Arrays.asList(NOT_PAID, LOGOUT));
        for (int i = 0; i < retStateFlag.length; i++) {
            PayRet ret = new PayRet();
            ret.ret = retStateFlag[i][0];
            ret.payState = retStateFlag[i][1];
            ret.flag = retStateFlag[i][2];
            sdk.mCallback.OnPayNotify(ret);
            assertEquals(expected.get(i), lua());
            ShadowLog.clear();
        }
    }

    @Test
    public void payChannelNamesForReYunFallBackToWeixinpay() {
        OpenSdk sdk = initSdk();
        // The list index is the payChannel code, 0 to 12, and weixinpay is expected at 6, 8, 9 and
        // 12.
        List<String> names = Arrays.asList("q_point", "caifutong", "bank", "bank_quick", "q_card", "m_card",
                "weixinpay", "yuanbao", "weixinpay", "weixinpay", "gold_coupon", "qb", "weixinpay");
        for (int channel = 0; channel < names.size(); channel++) {
            PayRet ret = new PayRet();
            ret.payChannel = channel;
            sdk.mCallback.OnPayNotify(ret);
            // Word 2 of the log is the payment type: word 0 is "payment" and word 1 is the order
            // id.
            assertEquals(names.get(channel), logs("ReYunGame").get(channel).split(" ")[2]);
        }
    }

    @Test
    public void luaHandlerIsReadWhenTheEventRunsNotWhenPosted() {
        ChannelManager.dispatchEventToLua("e");
        // The event posted before this call runs only when lua() idles, and by then handler 23 is
        // current.
        ChannelManager.registerScriptHanlder(23);
        assertEquals(Collections.singletonList("23 e"), lua());
    }
}
