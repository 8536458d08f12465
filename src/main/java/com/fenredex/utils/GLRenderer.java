/*
 * Adapts the GLSurfaceView.Renderer callbacks to three abstract hooks that subclasses fill in:
 * surface creation calls create, each size change calls resize, and each frame calls draw. The
 * GL10 and EGLConfig arguments are dropped, so subclasses issue GL calls directly. It also holds
 * an Android Context, which stays null until setContext is called.
 */
package com.fenredex.utils;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GLRenderer implements GLSurfaceView.Renderer {

    /**
     * Package-private, so subclasses in this package can read it directly; it is null until
     * setContext runs.
     */
    Context context;

    @Override
    public void onDrawFrame(GL10 gl) {

        draw();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        // Width and height are passed through unchanged, in pixels of the new surface size.
        resize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        create();
    }

    public Context getContext() {

        return context;
    }

    public void setContext(Context context) {

        this.context = context;
    }

    /******************************************************
     * Draw
     *****************************************************/

    public abstract void draw();

    /******************************************************
     * On Surface Changed
     *****************************************************/

    public abstract void resize(int width, int height);

    /******************************************************
     * On Surface Created
     *****************************************************/

    public abstract void create();

}
