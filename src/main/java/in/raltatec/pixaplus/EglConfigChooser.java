/*
 * Picks the EGL framebuffer config for the GL surface. Among configs with at least 4 bits per
 * colour channel that can render OpenGL ES 2, it returns the first with 8-bit red, green and blue,
 * no alpha and a depth buffer of 16 bits or more. It returns null when none qualifies or any call
 * throws.
 */
package in.raltatec.pixaplus;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        try {
            // At least 4 bits per RGB channel with an OpenGL ES 2 renderable type
            int[] attribs = new int[]{EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
            int[] configCount = new int[1];
            // The first call passes a null array only to learn how many configs match, so the
            // array below can be sized exactly.
            egl.eglChooseConfig(display, attribs, null, 0, configCount);
            int numConfigs = configCount[0];
            if (numConfigs <= 0) {
                // The method's own handler catches this throw, so having no matches ends in a null
                // return.
                throw new IllegalArgumentException("fail to choose EGL configs");
            }
            EGLConfig[] configs = new EGLConfig[numConfigs];
            egl.eglChooseConfig(display, attribs, configs, numConfigs, configCount);
            int index = 0;
            while (index < numConfigs) {
                EGLConfig config = configs[index];
                // A failed attribute query counts as 0, so a config whose depth cannot be read is
                // skipped. Example: R8 G8 B8 A8 with depth 24 is passed over because of its alpha,
                // while R8 G8 B8 A0 with depth 16 is returned.
                int[] value = new int[1];
                // Pick the first RGB888 config without alpha and with a depth buffer of at least 16 bits
                int depth = egl.eglGetConfigAttrib(display, config, EGL10.EGL_DEPTH_SIZE, value) ? value[0] : 0;
                if (depth >= 16) {
                    int red = egl.eglGetConfigAttrib(display, config, EGL10.EGL_RED_SIZE, value) ? value[0] : 0;
                    int green = egl.eglGetConfigAttrib(display, config, EGL10.EGL_GREEN_SIZE, value) ? value[0] : 0;
                    int blue = egl.eglGetConfigAttrib(display, config, EGL10.EGL_BLUE_SIZE, value) ? value[0] : 0;
                    int alpha = egl.eglGetConfigAttrib(display, config, EGL10.EGL_ALPHA_SIZE, value) ? value[0] : 0;
                    if (red == 8 && green == 8 && blue == 8 && alpha == 0) {
                        return config;
                    }
                }
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
