package com.solsatra.android.ANMP.GloftEPHM;

import android.content.Context;

/**
 * The platform's GL view under the name Game uses.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView {
    public GLSurfaceView(Context context) {
        super(context);
    }
}
