// Stand-in for the 3D display SDK's window helper: it keeps the registered callbacks in
// `callbacks`, through which the example and tests play the display and deliver its events.
package invision;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class InvisionWindowHelper {
    private static InvisionWindowHelper sInstance;
    public final List<Callback> callbacks = new ArrayList<>();

    public static synchronized InvisionWindowHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InvisionWindowHelper();
        }
        return sInstance;
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unRegisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public static class Callback {
        public void onMotionUp(float x, float y) {
        }

        public void onMotionDown(float x, float y) {
        }

        public void onMotionMove(float x, float y) {
        }

        public void onEnter3dUI(boolean enable) {
        }
    }
}
