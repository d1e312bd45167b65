/*
 * Holds 109 int identifiers. The first 107 are numbered consecutively from 2131427328 to
 * 2131427434, and the last two sit in a separate low range, 16842752 and 16842753. The stems and
 * _d/_n/_p suffixes largely mirror ImageResourceIds, but every value differs and there is no _KEY
 * entry. So a name such as G12_c00_d resolves to 2131427328 here but to 2130837505 there. The
 * member set also differs slightly: this class has a single G12_c14b_u instead of a
 * G12_c14b_unused triple. All values are inlined into callers at compile time.
 */
package com.solsatra.android.ANMP.GloftEPHM;

public final class WidgetResourceIds {
    /**
     * With no G12_KEY before it, G12_c00_d takes offset 0 from the start of this class, whereas in
     * ImageResourceIds it sits at offset 1. One class's numbers therefore cannot be derived from
     * the other's by a fixed shift.
     */
    public static final int G12_c00_d = 2131427328;
    public static final int G12_c00_n = 2131427329;
    public static final int G12_c00_p = 2131427330;
    public static final int G12_c01_d = 2131427331;
    public static final int G12_c01_n = 2131427332;
    public static final int G12_c01_p = 2131427333;
    public static final int G12_c02_d = 2131427334;
    public static final int G12_c02_n = 2131427335;
    public static final int G12_c02_p = 2131427336;
    public static final int G12_c03_d = 2131427337;
    public static final int G12_c03_n = 2131427338;
    public static final int G12_c03_p = 2131427339;
    public static final int G12_c04_d = 2131427340;
    public static final int G12_c04_n = 2131427341;
    public static final int G12_c04_p = 2131427342;
    public static final int G12_c05_d = 2131427343;
    public static final int G12_c05_n = 2131427344;
    public static final int G12_c05_p = 2131427345;
    public static final int G12_c06_d = 2131427346;
    public static final int G12_c06_n = 2131427347;
    public static final int G12_c06_p = 2131427348;
    public static final int G12_c07_d = 2131427349;
    public static final int G12_c07_n = 2131427350;
    public static final int G12_c07_p = 2131427351;
    public static final int G12_c08_d = 2131427352;
    public static final int G12_c08_n = 2131427353;
    public static final int G12_c08_p = 2131427354;
    public static final int G12_c09_d = 2131427355;
    public static final int G12_c09_n = 2131427356;
    public static final int G12_c09_p = 2131427357;
    public static final int G12_c10_d = 2131427358;
    public static final int G12_c10_n = 2131427359;
    public static final int G12_c10_p = 2131427360;
    public static final int G12_c100_d = 2131427361;
    public static final int G12_c100_n = 2131427362;
    public static final int G12_c100_p = 2131427363;
    public static final int G12_c11_d = 2131427364;
    public static final int G12_c11_n = 2131427365;
    public static final int G12_c11_p = 2131427366;
    public static final int G12_c13_d = 2131427367;
    public static final int G12_c13_n = 2131427368;
    public static final int G12_c13_p = 2131427369;
    public static final int G12_c14_d = 2131427370;
    public static final int G12_c14_n = 2131427371;
    public static final int G12_c14_p = 2131427372;
    public static final int G12_c14b_d = 2131427373;
    public static final int G12_c14b_n = 2131427374;
    public static final int G12_c14b_p = 2131427375;
    /**
     * G12_c14b_u is a single entry at 2131427376, which puts G12_c14db_d at offset 49, the same
     * offset it has in ImageResourceIds. After the image class's three-entry G12_c14b_unused
     * group, the offsets drift apart by three: for example, G12_c15_d is at offset 52 here versus
     * 55 there.
     */
    public static final int G12_c14b_u = 2131427376;
    public static final int G12_c14db_d = 2131427377;
    public static final int G12_c14db_n = 2131427378;
    public static final int G12_c14db_p = 2131427379;
    public static final int G12_c15_d = 2131427380;
    public static final int G12_c15_n = 2131427381;
    public static final int G12_c15_p = 2131427382;
    public static final int G12_c16_d = 2131427383;
    public static final int G12_c16_n = 2131427384;
    public static final int G12_c16_p = 2131427385;
    public static final int G12_c17_d = 2131427386;
    public static final int G12_c17_n = 2131427387;
    public static final int G12_c17_p = 2131427388;
    public static final int G12_c18_d = 2131427389;
    public static final int G12_c18_n = 2131427390;
    public static final int G12_c18_p = 2131427391;
    public static final int G12_c19_d = 2131427392;
    public static final int G12_c19_n = 2131427393;
    public static final int G12_c19_p = 2131427394;
    public static final int G12_c200_d = 2131427395;
    public static final int G12_c200_n = 2131427396;
    public static final int G12_c200_p = 2131427397;
    public static final int G12_c23_d = 2131427398;
    public static final int G12_c23_n = 2131427399;
    public static final int G12_c23_p = 2131427400;
    public static final int G12_c24_d = 2131427401;
    public static final int G12_c24_n = 2131427402;
    public static final int G12_c24_p = 2131427403;
    public static final int G12_c25_d = 2131427404;
    public static final int G12_c25_n = 2131427405;
    public static final int G12_c25_p = 2131427406;
    public static final int G12_c50_d = 2131427407;
    public static final int G12_c50_n = 2131427408;
    public static final int G12_c50_p = 2131427409;
    /**
     * G12_ca4_p again stands without _d or _n siblings, at 2131427410, so the G12_calc triple that
     * follows starts at 2131427411.
     */
    public static final int G12_ca4_p = 2131427410;
    public static final int G12_calc_d = 2131427411;
    public static final int G12_calc_n = 2131427412;
    public static final int G12_calc_p = 2131427413;
    public static final int G12_extra_d = 2131427414;
    public static final int G12_extra_n = 2131427415;
    public static final int G12_extra_p = 2131427416;
    public static final int G12_off_d = 2131427417;
    public static final int G12_off_n = 2131427418;
    public static final int G12_off_p = 2131427419;
    /**
     * G14_c00_d follows G12_off_p at 2131427420. The G14 stems then run as full triples through
     * G14_c04, ending at 2131427434.
     */
    public static final int G14_c00_d = 2131427420;
    public static final int G14_c00_n = 2131427421;
    public static final int G14_c00_p = 2131427422;
    public static final int G14_c01_d = 2131427423;
    public static final int G14_c01_n = 2131427424;
    public static final int G14_c01_p = 2131427425;
    public static final int G14_c02_d = 2131427426;
    public static final int G14_c02_n = 2131427427;
    public static final int G14_c02_p = 2131427428;
    public static final int G14_c03_d = 2131427429;
    public static final int G14_c03_n = 2131427430;
    public static final int G14_c03_p = 2131427431;
    public static final int G14_c04_d = 2131427432;
    public static final int G14_c04_n = 2131427433;
    public static final int G14_c04_p = 2131427434;
    /**
     * These two break the consecutive run. Their values, 16842752 and 16842753, lie far below
     * 2131427328 and are adjacent only to each other, so arithmetic over the run above does not
     * reach them.
     */
    public static final int android_add_account_button = 16842752;
    public static final int android_cancel_button = 16842753;
}
