// Stand-in for the Unity engine's player view: it draws nothing and logs what Unity is told.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    /**
     * Only logs; Unity delivers this to a scene object.
     */
    public static void UnitySendMessage(String gameObject, String method, String value) {
        Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + value);
    }
}
