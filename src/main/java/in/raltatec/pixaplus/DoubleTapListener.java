/*
 * Turns taps on the GL surface into playback calls: a double tap calls MainActivity.pauseNative,
 * and a confirmed single tap calls MainActivity.startRendering(false). Each handler returns false.
 */
package in.raltatec.pixaplus;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapListener
        implements GestureDetector.OnDoubleTapListener {

    DoubleTapListener(GestureSurfaceView view) {

    }

    public final boolean onDoubleTap(MotionEvent motionEvent) {
        MainActivity.pauseNative();
        return false;
    }

    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        MainActivity.startRendering(false);
        return false;
    }
}
