// Stand-in for the QQ open SDK's assist activity: declared in the manifest so the SDK's check finds it.
package com.tencent.connect.common;

import android.app.Activity;

public class AssistActivity extends Activity {
}
