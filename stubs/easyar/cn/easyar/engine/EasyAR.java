/*
 * Stand-in for the AR engine's Java entry (the EasyAR SDK jar, which can't be had here): only the
 * calls that MainActivity makes. It holds no licence logic of the engine's own and refuses every key.
 */
package cn.easyar.engine;

import android.app.Activity;
import android.util.Log;

public class EasyAR {
    /** Refuses the licence key: the engine does not start. */
    public static boolean initialize(Activity activity, String key) {
        Log.e("EasyAR", "stand-in engine: licence key refused");
        return false;
    }

    public static void onPause() {
    }

    public static void onResume() {
    }
}
