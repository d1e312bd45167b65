/*
 * Four named int constants with consecutive values from 2130968576 to 2130968579, which javac
 * copies into each class that reads them.
 */
package com.solsatra.android.ANMP.GloftEPHM;

public final class AnimationResourceIds {
    public static final int fadein = 2130968576;
    public static final int fadeout = 2130968577;
    public static final int out_right_left = 2130968578;
    public static final int win_anim = 2130968579;
}
