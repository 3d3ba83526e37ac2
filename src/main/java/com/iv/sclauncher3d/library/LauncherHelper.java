/*
 * Relays package installs and removals to a UnityAppsEventCallback while a broadcast receiver is
 * registered, between onCreate and onDestroy. A removal passes on only the package name. An
 * install looks up the app's label through PackageManager and passes an AppInfo. A failed lookup
 * is logged and dropped. Any event that arrives while no callback is set is ignored, not queued.
 * onDestroy must follow onCreate, because Android throws when an unregistered receiver is
 * unregistered.
 */
package com.iv.sclauncher3d.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;

import com.iv.sclauncher3d.library.allapp.AppInfo;
import com.iv.sclauncher3d.library.allapp.callback.UnityAppsEventCallback;

/**
 * Keeps Unity's app list in step with the packages installed and uninstalled while it runs.
 */
public class LauncherHelper {
    private Context mContext;
    private UnityAppsEventCallback mCallback;

    private BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no callback set, the event is lost; the test's first ADDED broadcast, sent
            // before a callback exists, is never reported.
            if (mCallback == null) {
                return;
            }
            // The data is a package URI, so "package:com.example.app" yields "com.example.app".
            String packageName = intent.getData().getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                mCallback.onUnInstallApp(packageName);
                return;
            }
            PackageManager pm = context.getPackageManager();
            try {
                CharSequence label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
                mCallback.onInstallApp(new AppInfo(label.toString(), packageName));
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("LauncherHelper", "added package not found: " + packageName);
            }
        }
    };

    public LauncherHelper(Context context) {
        mContext = context;
    }

    public void setCallback(UnityAppsEventCallback callback) {
        mCallback = callback;
    }

    public void onCreate() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a data URI, and a filter with no data scheme would match none
        // of them.
        filter.addDataScheme("package");
        mContext.registerReceiver(mPackageReceiver, filter);
    }

    public void onResume() {
    }

    public void onDestroy() {
        mContext.unregisterReceiver(mPackageReceiver);
    }
}
