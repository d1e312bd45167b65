/*
 * Seven int constants whose values span 2131165184 to 2131165190, though not in declaration order.
 */
package com.solsatra.android.ANMP.GloftEPHM;

public final class DimensionResourceIds {
    public static final int buttonText = 2131165184;
    public static final int cancelButtonText = 2131165185;
    public static final int cancelandtextx2 = 2131165186;
    public static final int defaulttext = 2131165187;
    /**
     * leftPadding holds the highest value, 2131165190, one above titleBarText, which is declared
     * after it.
     */
    public static final int leftPadding = 2131165190;
    public static final int separator = 2131165188;
    public static final int titleBarText = 2131165189;
}
