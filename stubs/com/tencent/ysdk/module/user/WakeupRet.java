/* Stand-in for YSDK's wakeup result. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
