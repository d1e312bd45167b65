/*
 * Holds 104 int identifiers, numbered consecutively from 2130837504 to 2130837607 in declaration
 * order. Most names form triples that share a stem, end in _d, _n and _p, and take three adjacent
 * values. A _KEY entry opens each of the G12 and G14 groups. Many stems here also appear in
 * WidgetResourceIds with different values, so the class qualifier decides which number a name
 * yields, and the two classes cannot be swapped. As constant variables, the values are compiled
 * into callers, so renumbering requires rebuilding every user.
 */
package com.solsatra.android.ANMP.GloftEPHM;

public final class ImageResourceIds {
    /**
     * G12_KEY takes the first value, 2130837504, so G12_c00_d starts at 2130837505. Each following
     * triple then begins three values after the previous one.
     */
    public static final int G12_KEY = 2130837504;
    public static final int G12_c00_d = 2130837505;
    public static final int G12_c00_n = 2130837506;
    public static final int G12_c00_p = 2130837507;
    public static final int G12_c01_d = 2130837508;
    public static final int G12_c01_n = 2130837509;
    public static final int G12_c01_p = 2130837510;
    public static final int G12_c02_d = 2130837511;
    public static final int G12_c02_n = 2130837512;
    public static final int G12_c02_p = 2130837513;
    public static final int G12_c03_d = 2130837514;
    public static final int G12_c03_n = 2130837515;
    public static final int G12_c03_p = 2130837516;
    public static final int G12_c04_d = 2130837517;
    public static final int G12_c04_n = 2130837518;
    public static final int G12_c04_p = 2130837519;
    public static final int G12_c05_d = 2130837520;
    public static final int G12_c05_n = 2130837521;
    public static final int G12_c05_p = 2130837522;
    public static final int G12_c06_d = 2130837523;
    public static final int G12_c06_n = 2130837524;
    public static final int G12_c06_p = 2130837525;
    public static final int G12_c07_d = 2130837526;
    public static final int G12_c07_n = 2130837527;
    public static final int G12_c07_p = 2130837528;
    public static final int G12_c08_d = 2130837529;
    public static final int G12_c08_n = 2130837530;
    public static final int G12_c08_p = 2130837531;
    public static final int G12_c09_d = 2130837532;
    public static final int G12_c09_n = 2130837533;
    public static final int G12_c09_p = 2130837534;
    public static final int G12_c10_d = 2130837535;
    public static final int G12_c10_n = 2130837536;
    public static final int G12_c10_p = 2130837537;
    /**
     * Stems sort as text, not as numbers. G12_c100_d (2130837538) comes directly after G12_c10_p
     * (2130837537) and before G12_c11_d, and the G12_c200 triple likewise sits between c19 and
     * c23.
     */
    public static final int G12_c100_d = 2130837538;
    public static final int G12_c100_n = 2130837539;
    public static final int G12_c100_p = 2130837540;
    public static final int G12_c11_d = 2130837541;
    public static final int G12_c11_n = 2130837542;
    public static final int G12_c11_p = 2130837543;
    public static final int G12_c13_d = 2130837544;
    public static final int G12_c13_n = 2130837545;
    public static final int G12_c13_p = 2130837546;
    public static final int G12_c14_d = 2130837547;
    public static final int G12_c14_n = 2130837548;
    public static final int G12_c14_p = 2130837549;
    public static final int G12_c14b_d = 2130837550;
    public static final int G12_c14b_n = 2130837551;
    public static final int G12_c14b_p = 2130837552;
    public static final int G12_c14db_d = 2130837553;
    public static final int G12_c14db_n = 2130837554;
    public static final int G12_c14db_p = 2130837555;
    /**
     * The c14 stem has variants c14b, c14db and c14b_unused, each a full _d/_n/_p triple.
     * c14b_unused is placed after c14db rather than beside c14b, so values follow declaration
     * order, not strict alphabetical order.
     */
    public static final int G12_c14b_unused_d = 2130837556;
    public static final int G12_c14b_unused_n = 2130837557;
    public static final int G12_c14b_unused_p = 2130837558;
    public static final int G12_c15_d = 2130837559;
    public static final int G12_c15_n = 2130837560;
    public static final int G12_c15_p = 2130837561;
    public static final int G12_c16_d = 2130837562;
    public static final int G12_c16_n = 2130837563;
    public static final int G12_c16_p = 2130837564;
    public static final int G12_c17_d = 2130837565;
    public static final int G12_c17_n = 2130837566;
    public static final int G12_c17_p = 2130837567;
    public static final int G12_c18_d = 2130837568;
    public static final int G12_c18_n = 2130837569;
    public static final int G12_c18_p = 2130837570;
    public static final int G12_c19_d = 2130837571;
    public static final int G12_c19_n = 2130837572;
    public static final int G12_c19_p = 2130837573;
    public static final int G12_c200_d = 2130837574;
    public static final int G12_c200_n = 2130837575;
    public static final int G12_c200_p = 2130837576;
    public static final int G12_c23_d = 2130837577;
    public static final int G12_c23_n = 2130837578;
    public static final int G12_c23_p = 2130837579;
    public static final int G12_c24_d = 2130837580;
    public static final int G12_c24_n = 2130837581;
    public static final int G12_c24_p = 2130837582;
    public static final int G12_c25_d = 2130837583;
    public static final int G12_c25_n = 2130837584;
    public static final int G12_c25_p = 2130837585;
    public static final int G12_c50_d = 2130837586;
    public static final int G12_c50_n = 2130837587;
    public static final int G12_c50_p = 2130837588;
    /**
     * G12_ca4_p has no _d or _n partner in this class, unlike the triples around it, so the
     * G12_calc triple after it starts at the very next value, 2130837590.
     */
    public static final int G12_ca4_p = 2130837589;
    public static final int G12_calc_d = 2130837590;
    public static final int G12_calc_n = 2130837591;
    public static final int G12_calc_p = 2130837592;
    public static final int G12_extra_d = 2130837593;
    public static final int G12_extra_n = 2130837594;
    public static final int G12_extra_p = 2130837595;
    public static final int G12_off_d = 2130837596;
    public static final int G12_off_n = 2130837597;
    public static final int G12_off_p = 2130837598;
    /**
     * G14_KEY (2130837599) directly follows G12_off_p (2130837598), so the G14 group continues the
     * same numbering rather than starting a new range.
     */
    public static final int G14_KEY = 2130837599;
    public static final int G14_c00_d = 2130837600;
    public static final int G14_c00_n = 2130837601;
    public static final int G14_c00_p = 2130837602;
    public static final int G14_c01_d = 2130837603;
    public static final int G14_c01_n = 2130837604;
    public static final int G14_c01_p = 2130837605;
    public static final int G14_c02_d = 2130837606;
    /**
     * G14_c02_n holds this class's last value, 2130837607. The G14 names here run only to this
     * entry, while WidgetResourceIds declares G14 stems through c04, so a name found there may not
     * exist here.
     */
    public static final int G14_c02_n = 2130837607;
}
