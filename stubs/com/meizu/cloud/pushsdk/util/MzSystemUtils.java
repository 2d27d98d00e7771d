// Stand-in for the Meizu push SDK's system utilities: the app's documents directory.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class MzSystemUtils {
    private MzSystemUtils() {
    }

    public static String getDocumentsPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
