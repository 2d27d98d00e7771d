// Stand-in for the Bugly SDK's user-info record.
package com.tencent.bugly.crashreport.biz;

public final class UserInfoBean {
    public long f;
}
