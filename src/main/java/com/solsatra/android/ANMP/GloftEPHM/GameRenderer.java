/*
 * Renderer whose three callbacks run on the GL thread: surface creation starts the engine, a size
 * change stores the new width and height, and each frame is drawn by native code.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import android.content.Context;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL surface to the engine, which draws the game.
 */
public class GameRenderer implements android.opengl.GLSurfaceView.Renderer {
    public static Context context;
    public static int displayWidth, displayHeight;
    public static int screenWidth, screenHeight;
    public static double scaleX, scaleY;

    private static native void nativeRender();

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // GLSurfaceView calls this again whenever the EGL context is recreated, so nativeInit may
        // run more than once.
        Game.nativeInit();
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void onDrawFrame(GL10 gl) {
        nativeRender();
    }
}
