/* Stand-in for YSDK's login result. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public int ret;
    public int platform;
    public String open_id;
    public String access_token;
}
