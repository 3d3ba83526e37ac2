/*
 * Bridges the window helper's touch and 3D UI events to the Unity player and to an optional motion
 * callback. onCreate creates a UI-thread handler and a background HandlerThread, then registers
 * mInVisionCallback. Motion events go to mCallback and then to the default implementation.
 * onEnter3dUI posts a runnable to the UI handler that resumes or pauses the player, and records
 * the mode in mIs3dui for the activity to read. onDestory unregisters the callback and stops the
 * thread.
 */
package com.iv.sclauncher3d.library;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import invision.InvisionWindowHelper;
import invision.ThreeDUiUtils;

public class UnityLauncherManager {
    /**
     * Background-handler message codes, of which setMotionDownTriggerResult sends
     * MSG_INVISION_MOTION_DOWN.
     */
    private static final int MSG_INVISION_MOTION_MOVE = 10000;
    private static final int MSG_INVISION_MOTION_DOWN = 10001;
    private static final int MSG_INVISION_MOTION_UP = 10002;
    HandlerThread mBackgroundThread;
    Handler mBackHandler;
    private Context mContext;
    /**
     * Holds whether the last trigger result was exactly 1, and any other value makes it false.
     */
    boolean handledBy2dApp = true;
    /**
     * Created in onCreate with the no-argument constructor, so runnables posted here run on the
     * thread that called onCreate.
     */
    Handler mUIHandler;
    private UnityPlayer mPlayer;
    private UnityLauncherMotionEventCallback mCallback;
    /**
     * Written in onEnter3dUI before the posted runnable runs, so a reader can see the new mode
     * while the player state still lags.
     */
    private boolean mIs3dui = false;

    public boolean getIs3dui() {
        return mIs3dui;
    }

    public UnityLauncherManager(Context context, UnityPlayer unityPlayer) {
        mContext = context;
        mPlayer = unityPlayer;
    }

    /**
     * Gives the player window focus and resumes it, and it is posted only from onEnter3dUI(true).
     */
    private Runnable enter3dUI = new Runnable() {
        @Override
        public void run() {
            mPlayer.onWindowFocusChanged(true);
            mPlayer.windowFocusChanged(true);
            mPlayer.resume();
        }
    };
    private Runnable exit3dUI = new Runnable() {
        @Override
        public void run() {
            mPlayer.onWindowFocusChanged(false);
            mPlayer.windowFocusChanged(false);
            mPlayer.pause();
        }
    };

    private InvisionWindowHelper.Callback mInVisionCallback = new InvisionWindowHelper.Callback() {
        @Override
        public void onMotionUp(final float x, final float y) {
            // The listener gets no coordinates, and x and y go only to the superclass.
            if (mCallback != null) {
                mCallback.onMotionUp();
            }
            super.onMotionUp(x, y);
        }

        @Override
        public void onMotionDown(float x, float y) {

            if (mCallback != null) {
                mCallback.onMotionDown();
            }
            super.onMotionDown(x, y);
        }

        @Override
        public void onMotionMove(float x, float y) {

            if (mCallback != null) {
                mCallback.onMotionMove();
            }
            super.onMotionMove(x, y);
        }

        @Override
        public void onEnter3dUI(boolean enable) {
            Log.i("Launcher3D", "onEnter3dUI = " + enable);
            if (enable) {
                // Both pending runnables are cleared before posting, so only the latest state
                // applies. For example, true followed quickly by false runs only exit3dUI.
                mUIHandler.removeCallbacks(enter3dUI);
                mUIHandler.removeCallbacks(exit3dUI);
                mUIHandler.post(enter3dUI);
            } else {
                mUIHandler.removeCallbacks(enter3dUI);
                mUIHandler.removeCallbacks(exit3dUI);
                mUIHandler.post(exit3dUI);
            }
            mIs3dui = enable;
            super.onEnter3dUI(enable);
        }

    };

    public void onCreate() {
        // The handlers are built before registering the callback because onEnter3dUI posts to
        // mUIHandler.
        mUIHandler = new Handler();

        mBackgroundThread = new HandlerThread("InVisionCallback");
        mBackgroundThread.start();
        mBackHandler = new Handler(mBackgroundThread.getLooper());
        InvisionWindowHelper.getInstance(mContext).registerCallback(mInVisionCallback);
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
    }

    public void onDestory() {
        InvisionWindowHelper.getInstance(mContext).unRegisterCallback(mInVisionCallback);
        if (mBackgroundThread != null) {
            // quitSafely lets messages already due finish before the looper stops.
            mBackgroundThread.quitSafely();
        }
    }

    public void setCallback(UnityLauncherMotionEventCallback callback) {

        mCallback = callback;
    }

    public void setMotionDownTriggerResult(int result) {
        handledBy2dApp = result == 1;
        Log.e("UnityLauncher", "onMotionDownTriggerResult result=" + result + " handledBy2dApp=" + handledBy2dApp);
        // mBackHandler exists only after onCreate, so calling this earlier throws a
        // NullPointerException.
        mBackHandler.sendEmptyMessage(MSG_INVISION_MOTION_DOWN);
    }

    public void setLauncherMatrix(float[] matrix) {
        Log.e("UnityLauncher", "setLauncherMatrix");

        ThreeDUiUtils.setLauncherMatrix(matrix);
    }

    public void injectKeyEvent(int direct, int keyCode) {
        // The event is stamped with uptimeMillis, the clock that Android input events use.
        long now = SystemClock.uptimeMillis();
        ThreeDUiUtils.injectKeyEvent(now, direct, keyCode);
    }
}
