// Stand-in for the 3D display SDK's UI utilities: it logs what it is handed.
package invision;

import android.util.Log;

import java.util.Arrays;

public class ThreeDUiUtils {
    private static final String TAG = "ThreeDUiUtils";

    public static void setLauncherMatrix(float[] matrix) {
        Log.i(TAG, "setLauncherMatrix " + Arrays.toString(matrix));
    }

    public static void injectKeyEvent(long eventTime, int action, int keyCode) {
        Log.i(TAG, "injectKeyEvent " + eventTime + " " + action + " " + keyCode);
    }
}
