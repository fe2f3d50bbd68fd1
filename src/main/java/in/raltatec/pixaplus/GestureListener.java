/*
 * Handles gestures on the GL surface. A vertical swipe switches MainActivity full screen off or
 * on, and a long press calls MainActivity.closeAll and then MainActivity.resetUi.
 */
package in.raltatec.pixaplus;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener
        implements GestureDetector.OnGestureListener {

    GestureListener(GestureSurfaceView view) {

    }

    public final boolean onDown(MotionEvent motionEvent) {
        // Returning true claims the gesture. GestureSurfaceView returns this result from
        // onTouchEvent, so returning false here would stop the rest of the gesture, flings
        // included, from arriving.
        return true;
    }

    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        try {
            // A swipe counts only when its dominant axis moves more than 100 px at more than 100
            // px/s. Example: y going from 500 to 300 gives y = -200, an upward swipe that enters
            // full screen.
            float y = end.getY() - start.getY();
            float x = end.getX() - start.getX();
            if (Math.abs(x) > Math.abs(y)) {
                if (Math.abs(x) > 100.0f && Math.abs(velocityX) > 100.0f && x > 0.0f) {
                }
            } else if (Math.abs(y) > 100.0f && Math.abs(velocityY) > 100.0f) {
                // Swiping down leaves full screen, swiping up enters it
                if (y > 0.0f) {
                    MainActivity.setFullScreen(false);
                } else {
                    MainActivity.setFullScreen(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public final void onLongPress(MotionEvent motionEvent) {
        MainActivity.closeAll();
        MainActivity.resetUi();
    }

    public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        return false;
    }

    public final void onShowPress(MotionEvent motionEvent) {

    }

    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}
