/*
 * GL surface view that uses the ES 2 context factory and config chooser and sends every touch
 * event through a gesture detector.
 */
package in.raltatec.pixaplus;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureSurfaceView extends GLSurfaceView {
    private final GestureDetector gestureDetector;

    public GestureSurfaceView(Context context) {
        super(context);
        // GLSurfaceView only accepts the factory and chooser before a renderer is attached, so
        // they are set here in the constructor.
        setEGLContextFactory(new EglContextFactory());
        setEGLConfigChooser(new EglConfigChooser());
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        gestureDetector.setOnDoubleTapListener(new DoubleTapListener(this));
    }

    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }
}
