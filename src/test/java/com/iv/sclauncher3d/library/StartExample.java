package com.iv.sclauncher3d.library;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the host's part, as Android and Unity's scripts would, and prints the log.
 * Left out of the plain test run; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        // Sends Log output to the console so the run prints what happens.
        ShadowLog.stream = System.out;
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Finds the activity the manifest offers for Home, as the system would.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(home, 0).activityInfo;
        ActivityController<MainForUnityActivity> controller = Robolectric.buildActivity(
                MainForUnityActivity.class, home.setClassName(info.packageName, info.name));
        // Steps through the launch lifecycle one call at a time, as Android does.
        controller.create().start().resume();
        // Calls it as a Unity script would, so it should print the result 10.
        controller.get().add(3, 4);
        controller.pause().stop().destroy();
    }
}
