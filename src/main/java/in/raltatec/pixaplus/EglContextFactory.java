/*
 * Creates and destroys the EGL contexts that the GL surface renders with. It asks for an OpenGL ES
 * 2 context that shares with no other context.
 */
package in.raltatec.pixaplus;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class EglContextFactory implements GLSurfaceView.EGLContextFactory {
    /**
     * EGL10 defines no client-version attribute, so the key comes from EGL14.
     */
    private static int contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;

    public final EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        EGLContext context = null;
        try {
            // Requests an OpenGL ES 2 context
            int[] attribs = new int[]{contextClientVersion, 2, EGL10.EGL_NONE};
            // context stays null if creation throws.
            context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    public final void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }
}
