// Stand-in for the Bugly SDK's user-info store (shrunk name r_2): keeps the saved records in memory.
package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.biz.UserInfoBean;

import java.util.ArrayList;

public final class r_2 {
    private final ArrayList<UserInfoBean> saved = new ArrayList<>();

    public static void a(r_2 store, UserInfoBean bean, boolean flag) {
        synchronized (store.saved) {
            if (!store.saved.contains(bean)) {
                store.saved.add(bean);
            }
        }
    }
}
