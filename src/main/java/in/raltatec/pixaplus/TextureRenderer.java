/*
 * Forwards each frame and each size change to MainActivity's native calls. On surface creation it
 * stores the GL handle in the static gl field, fills iconResIds, and calls nativeInitGL. It then
 * has loadTextures draw each resource into a power-of-two bitmap and upload it as a texture, and
 * passes the texture names to MainActivity.textureLoad.
 */
package in.raltatec.pixaplus;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class TextureRenderer
        implements GLSurfaceView.Renderer {
    /**
     * Resource ids in upload order: indexes 0 to 11 hold a1 to a12 and index 12 holds play96.
     */
    private static int[] iconResIds = new int[13];
    /**
     * Set in onSurfaceCreated and read by the static loadTextures, so textures can only be made
     * after that assignment.
     */
    private static GL10 gl;
    private int[] textureIds = new int[13];

    /**
     * Rounds up to a power of two by copying the highest set bit of value - 1 into every lower
     * bit, then adding 1. Example: 100 gives 99 (binary 1100011), then 127, then 128; 64 stays 64;
     * 0 gives 0.
     */
    private static int nextPowerOfTwo(int value) {
        int n = value - 1;
        n |= n >> 1;
        n |= n >> 2;
        n |= n >> 4;
        n |= n >> 8;
        n |= n >> 16;
        n |= n >> 32;
        return n + 1;
    }

    /**
     * Returns one texture name per resource, in input order; if a step throws, the loop stops and
     * the remaining entries stay 0.
     */
    private static int[] loadTextures(int[] resIds, Context context, boolean z) {
        int[] loaded = new int[resIds.length];
        try {
            for (int i = 0; i < resIds.length; i++) {
                Resources resources = context.getResources();
                Drawable drawable = resources.getDrawable(resIds[i]);
                float density = resources.getDisplayMetrics().density;
                // The intrinsic pixel size is divided by screen density and rounded up. Example: a
                // 144 px wide image at density 3.0 gives 48, so the bitmap is 64 px wide.
                int width = nextPowerOfTwo((int) (drawable.getIntrinsicWidth() / density));
                int height = nextPowerOfTwo((int) (drawable.getIntrinsicHeight() / density));
                drawable.setBounds(0, 0, width, height);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                bitmap.eraseColor(Color.TRANSPARENT);
                drawable.draw(canvas);
                int[] textureId = new int[1];
                // 2D texture with linear filtering and repeat wrapping
                gl.glGenTextures(1, textureId, 0);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
                // texImage2D copies the pixels into GL, so the bitmap can be recycled right after.
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
                loaded[i] = textureId[0];
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loaded;
    }

    public final void onDrawFrame(GL10 gl10) {
        MainActivity.nativeRender();
    }

    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        MainActivity.nativeResizeGL(width, height);
    }

    public final void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        gl = gl10;
        iconResIds[0] = R.mipmap.a1;
        iconResIds[1] = R.mipmap.a2;
        iconResIds[2] = R.mipmap.a3;
        iconResIds[3] = R.mipmap.a4;
        iconResIds[4] = R.mipmap.a5;
        iconResIds[5] = R.mipmap.a6;
        iconResIds[6] = R.mipmap.a7;
        iconResIds[7] = R.mipmap.a8;
        iconResIds[8] = R.mipmap.a9;
        iconResIds[9] = R.mipmap.a10;
        iconResIds[10] = R.mipmap.a11;
        iconResIds[11] = R.mipmap.a12;
        iconResIds[12] = R.mipmap.play96;
        MainActivity.nativeInitGL();
        try {
            MainActivity.textureLoad(loadTextures(iconResIds, MainActivity.appContext, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainActivity.textureLoad(this.textureIds);
    }
}
