// Stand-in for the Bugly SDK's upload-result listener (shrunk name ah).
package com.tencent.bugly.proguard;

public interface ah {
    void a(boolean success, String message);
}
