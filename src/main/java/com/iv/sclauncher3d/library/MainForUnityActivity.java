/*
 * Unity player activity that wires two helpers to the Android lifecycle and exposes setters for
 * callbacks and state to the Unity side. onCreate builds a LauncherHelper and a
 * UnityLauncherManager, and later calls reach them through null-checked setters. Key presses for
 * volume up or down go to the registered IVolumeCallBack. The hasStopped flag is shared between
 * onStop and onStart: onStop pauses the player, and onStart resumes it only when the manager
 * reports 3D UI mode. onResume and onDestroy call mLauncherHelper without a null check, so they
 * rely on onCreate having run.
 */
package com.iv.sclauncher3d.library;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.iv.sclauncher3d.library.allapp.callback.UnityAppsEventCallback;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * unity3d入口
 */
public class MainForUnityActivity extends UnityPlayerActivity {
    /**
     * Stays null until RegisterVolumeListener is called, and while it is null volume keys trigger
     * no callback.
     */
    private IVolumeCallBack volumeCallback;
    LauncherHelper mLauncherHelper = null;
    private UnityLauncherManager mUnityLauncherManager;

    /**
     * @param callback Containing callback methods
     *                 VolumeUpCallBack
     *                 VolumeDownCallBack
     */
    public void RegisterVolumeListener(IVolumeCallBack callback) {
        Log.d("@@@@", "RegisterVolumeListener callback=" + callback);
        this.volumeCallback = callback;
        Log.d("@@@@", "RegisterVolumeListener volumeCallback=" + this.volumeCallback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The callback fires only for the two volume key codes, and any other key goes straight to
        // the superclass.
        if (volumeCallback != null && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeCallback.VolumeUpCallBack();
        } else if (volumeCallback != null && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeCallback.VolumeDownCallBack();
        }
        // The event is passed on even after a callback has fired, and the superclass result is
        // returned, so the callback does not consume the key.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("@@@@", "MainForUnityActivity onCreate ");
        mLauncherHelper = new LauncherHelper(this);
        mLauncherHelper.onCreate();
        // The manager gets the inherited mUnityPlayer so it can pause and resume the player when
        // the 3D UI state changes.
        mUnityLauncherManager = new UnityLauncherManager(this, mUnityPlayer);
        mUnityLauncherManager.onCreate();
    }

    /**
     * Set in onStop and cleared in onStart only after a resume, so a start without a prior stop
     * never touches the player.
     */
    boolean hasStopped = false;

    @Override
    protected void onStart() {
        super.onStart();
        boolean is3dui = false;
        if (mUnityLauncherManager != null) {
            is3dui = mUnityLauncherManager.getIs3dui();
        }
        // For example, if the activity stopped while is3dui is false, the player stays paused from
        // onStop and hasStopped remains true until a later start in 3D UI mode.
        if (hasStopped && is3dui) {
            mUnityPlayer.windowFocusChanged(true);
            mUnityPlayer.resume();
            hasStopped = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("@@@@", "MainForUnityActivity onResume ");
        mLauncherHelper.onResume();
    }

    @Override
    protected void onStop() {
        // The player is paused before super.onStop so Unity stops rendering before the activity is
        // stopped.
        mUnityPlayer.pause();
        super.onStop();
        hasStopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("@@@@", "MainForUnityActivity onDestroy ");
        mLauncherHelper.onDestroy();
        if (mUnityLauncherManager != null) {
            mUnityLauncherManager.onDestory();
        }
    }

    public void add(int a, int b) {
        // The result is 2*a+b, so a=3 and b=1 sends the string "7".
        int c = 2 * a + b;
        UnityPlayer.UnitySendMessage("GameManager", "OnResult", c + "");//unity类GameObject上的脚本名称，回调函数名称，回调的值，必须为string
    }

    /**
     * Each setter below forwards to its helper, and any call made before onCreate is silently
     * dropped.
     */
    public void setUnityLauncherMotionEventCallback(UnityLauncherMotionEventCallback callback) {

        if (mUnityLauncherManager != null) {
            mUnityLauncherManager.setCallback(callback);
        }
    }

    public void setUnityAppsEventCallback(UnityAppsEventCallback callback) {
        if (mLauncherHelper != null) {
            mLauncherHelper.setCallback(callback);
        }
    }

    public void setMotionDownTriggerResult(int result) {
        if (mUnityLauncherManager != null) {
            mUnityLauncherManager.setMotionDownTriggerResult(result);
        }

    }

    public void setLauncherMatrix(float[] matrix) {
        if (mUnityLauncherManager != null) {
            mUnityLauncherManager.setLauncherMatrix(matrix);
        }
    }

    public void injectKeyEvent(int direct, int keyCode) {
        if (mUnityLauncherManager != null) {
            mUnityLauncherManager.injectKeyEvent(direct, keyCode);
        }
    }

}
