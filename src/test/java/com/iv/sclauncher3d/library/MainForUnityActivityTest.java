/*
 * Robolectric tests drive MainForUnityActivity through its lifecycle and check what reaches Unity,
 * the display helper and the callbacks. They read log lines through ShadowLog and read the `calls`
 * list. The test class implements both Unity callback interfaces, so each delivered event is
 * recorded as a string in `calls` and its order can be asserted. Display events are played by
 * invoking the activity's registered InvisionWindowHelper callback directly. Each test starts from
 * an activity already taken through setup, and teardown destroys it unless the test already has.
 */
package com.iv.sclauncher3d.library;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.iv.sclauncher3d.library.allapp.AppInfo;
import com.iv.sclauncher3d.library.allapp.callback.UnityAppsEventCallback;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import invision.InvisionWindowHelper;

@RunWith(RobolectricTestRunner.class)
public class MainForUnityActivityTest implements UnityLauncherMotionEventCallback, UnityAppsEventCallback {
    private ActivityController<MainForUnityActivity> controller;
    private MainForUnityActivity activity;
    /**
     * Filled in delivery order by the callback methods and the volume listeners; a new list exists
     * for each test because JUnit makes a new instance per test.
     */
    private final List<String> calls = new ArrayList<>();

    public void onMotionUp() { calls.add("up"); }
    public void onMotionDown() { calls.add("down"); }
    public void onMotionMove() { calls.add("move"); }
    public void onInstallApp(AppInfo app) { calls.add("install " + app.label + " " + app.packageName); }
    public void onUnInstallApp(String name) { calls.add("uninstall " + name); }

    @Before
    public void start() {
        // setup() runs create, start and resume, so the receiver and the display callback are
        // already registered when a test begins.
        controller = Robolectric.buildActivity(MainForUnityActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void destroy() {
        // Several tests destroy the controller themselves, and this keeps teardown from destroying
        // it a second time.
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private InvisionWindowHelper.Callback display() {
        // The activity's own registration is the first entry; the home-intent test checks it is
        // the only one.
        return InvisionWindowHelper.getInstance(activity).callbacks.get(0);
    }

    @Test
    public void homeIntentStartsUnityAndDestroyUnregisters() throws InterruptedException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Resolving the home intent to this activity shows the manifest declares it a home
        // launcher.
        assertEquals(MainForUnityActivity.class.getName(),
                activity.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        InvisionWindowHelper helper = InvisionWindowHelper.getInstance(activity);
        assertEquals(1, helper.callbacks.size());
        // The manager is private, so reflection reads it before destroy in order to check its
        // thread afterwards.
        UnityLauncherManager manager = ReflectionHelpers.getField(activity, "mUnityLauncherManager");
        controller.pause().stop().destroy();
        assertTrue(helper.callbacks.isEmpty());
        // Waits up to 5 seconds, so the assertion below does not race the thread's shutdown.
        manager.mBackgroundThread.join(5000);
        assertFalse(manager.mBackgroundThread.isAlive());
    }

    @Test
    public void addSendsTwiceAPlusBToGameManager() {
        activity.add(3, 4);
        // For a=3 and b=4, the result is 2·3+4 = 10, sent as a string to OnResult on GameManager.
        assertEquals(asList("UnitySendMessage GameManager OnResult 10"), logs("UnityPlayer"));
    }

    private IVolumeCallBack volumeListener(final String name) {
        return new IVolumeCallBack() {
            public void VolumeUpCallBack() { calls.add(name + " up"); }
            public void VolumeDownCallBack() { calls.add(name + " down"); }
        };
    }

    @Test
    public void volumeKeysReachOnlyTheLastListener() {
        activity.RegisterVolumeListener(volumeListener("first"));
        // A second registration replaces the first rather than adding to it.
        activity.RegisterVolumeListener(volumeListener("second"));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(asList("second up", "second down"), calls);
    }

    @Test
    public void motionReachesTheCallbackAndPassesWithoutOne() {
        // No motion callback is set yet, so this call must record nothing and must not throw.
        display().onMotionDown(1, 2);
        activity.setUnityLauncherMotionEventCallback(this);
        display().onMotionDown(1, 2);
        display().onMotionMove(3, 4);
        display().onMotionUp(5, 6);
        assertEquals(asList("down", "move", "up"), calls);
    }

    @Test
    public void entering3dUiResumesUnityAndLeavingPausesIt() {
        display().onEnter3dUI(true);
        display().onEnter3dUI(false);
        // The handling is posted to the main looper, so the logs are empty until the looper runs.
        idleMainLooper();
        // After both calls, only the leave is logged: focus lost, then pause.
        assertEquals(asList("windowFocusChanged false", "pause"), logs("UnityPlayer"));
        ShadowLog.clear();
        display().onEnter3dUI(true);
        idleMainLooper();
        assertEquals(asList("windowFocusChanged true", "resume"), logs("UnityPlayer"));
    }

    @Test
    public void startAfterStopResumesUnityOnlyIn3dUi() {
        controller.pause().stop();
        ShadowLog.clear();
        controller.start();
        // Restarting outside the 3D UI leaves Unity untouched.
        assertTrue(logs("UnityPlayer").isEmpty());
        display().onEnter3dUI(true);
        controller.stop();
        ShadowLog.clear();
        controller.start();
        // Inside the 3D UI, a restart restores focus before resuming.
        assertEquals(asList("windowFocusChanged true", "resume"), logs("UnityPlayer"));
    }

    @Test
    public void motionDownTriggerResultIsHandledBy2dAppOnlyForOne() {
        activity.setMotionDownTriggerResult(1);
        activity.setMotionDownTriggerResult(0);
        // Only result 1 counts as handled by the 2D app; 0 does not.
        assertEquals(asList("onMotionDownTriggerResult result=1 handledBy2dApp=true",
                "onMotionDownTriggerResult result=0 handledBy2dApp=false"), logs("UnityLauncher"));
    }

    @Test
    public void launcherMatrixReachesThreeDUiUtils() {
        activity.setLauncherMatrix(new float[] {1, 2});
        // The matrix passes through unchanged.
        assertEquals(asList("setLauncherMatrix [1.0, 2.0]"), logs("ThreeDUiUtils"));
    }

    @Test
    public void keyEventReachesThreeDUiUtilsWithUptime() {
        activity.injectKeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        // Robolectric's clock does not advance unless the looper is run, so uptime read after the
        // call matches. ACTION_UP is 1 and DPAD_LEFT is 21.
        assertEquals(asList("injectKeyEvent " + SystemClock.uptimeMillis() + " 1 21"), logs("ThreeDUiUtils"));
    }

    @Test
    public void installedAndRemovedAppsReachUnity() {
        Uri app = Uri.parse("package:com.example.app");
        // Sent before the callback is set, so it must not appear in `calls`.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, app));
        idleMainLooper();
        activity.setUnityAppsEventCallback(this);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Example";
        // The package is installed with the label "Example" so the receiver's label lookup
        // succeeds.
        shadowOf(activity.getPackageManager()).installPackage(info);
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, app));
        // This package is not installed, so its lookup fails and nothing is recorded.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:gone.app")));
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, app));
        idleMainLooper();
        controller.pause().stop().destroy();
        // The receiver was unregistered on destroy, so this removal must not reach `calls`.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, app));
        idleMainLooper();
        assertEquals(asList("install Example com.example.app", "uninstall com.example.app"), calls);
    }
}
