/* Stand-in for YSDK's pay result. */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;
    public int provideState;
    public int realSaveNum;
    public int payChannel;
    public String extendInfo;
}
