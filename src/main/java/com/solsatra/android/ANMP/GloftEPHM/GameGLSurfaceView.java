/*
 * GL view that sets the renderer's shared context, then installs a GameRenderer to draw the
 * engine's frames.
 */
package com.solsatra.android.ANMP.GloftEPHM;

import android.content.Context;

public class GameGLSurfaceView extends GLSurfaceView {
    public boolean initialized = false;

    public GameGLSurfaceView(Context context) {
        super(context);
        GameRenderer.context = context;
        setRenderer(new GameRenderer());
    }
}
