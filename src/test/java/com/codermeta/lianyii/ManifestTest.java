package com.codermeta.lianyii;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {
    @Test
    public void manifestDeclaresStartAndQqActivities() throws Exception {
        assertNotNull(Robolectric.buildActivity(MainActivity.class).setup().get());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        assertEquals("com.codermeta.lianyii", pkg);
        assertNotNull(pm.getActivityInfo(new ComponentName(pkg, "com.tencent.tauth.AuthActivity"), 128));
        assertNotNull(pm.getActivityInfo(new ComponentName(pkg, "com.tencent.connect.common.AssistActivity"), 128));
    }
}
