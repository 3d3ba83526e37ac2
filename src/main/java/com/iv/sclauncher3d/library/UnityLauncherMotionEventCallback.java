/*
 * Interface that is notified of motion up, down and move events without coordinates.
 */
package com.iv.sclauncher3d.library;

public interface UnityLauncherMotionEventCallback {
    void onMotionUp();
    void onMotionDown();
    void onMotionMove();
}
