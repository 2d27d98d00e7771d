// Stand-in for the QQ open SDK's login activity: declared in the manifest so the SDK's check finds it.
package com.tencent.tauth;

import android.app.Activity;

public class AuthActivity extends Activity {
}
