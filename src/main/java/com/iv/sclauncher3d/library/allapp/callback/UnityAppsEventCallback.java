/*
 * Interface that is notified when an app is installed or uninstalled.
 */
package com.iv.sclauncher3d.library.allapp.callback;

import com.iv.sclauncher3d.library.allapp.AppInfo;

public interface UnityAppsEventCallback {
    void onInstallApp(AppInfo appInfo);
    void onUnInstallApp(String name);
}
