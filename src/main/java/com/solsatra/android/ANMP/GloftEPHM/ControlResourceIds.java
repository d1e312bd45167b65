/*
 * Holds forty-one int identifiers, numbered consecutively from 2131361792 to 2131361832 in
 * declaration order, which here is also alphabetical order by name. They are constant variables,
 * so javac copies each number into every class that references it. After a value here changes,
 * those classes must be recompiled, or they keep the old number. Being compile-time constants,
 * they are also legal as switch case labels.
 */
package com.solsatra.android.ANMP.GloftEPHM;

public final class ControlResourceIds {
    public static final int alone = 2131361792;
    public static final int both = 2131361793;
    public static final int button_start = 2131361794;
    /**
     * Many entries come as a base name plus the same name with _drawable. The pair takes adjacent
     * values only when nothing sorts between them: button_start is 2131361794 and
     * button_start_drawable is 2131361795, but logo_header (2131361807) and logo_header_drawable
     * (2131361810) have the logo_header_connection pair between them.
     */
    public static final int button_start_drawable = 2131361795;
    public static final int buttons = 2131361796;
    public static final int buttons_drawable = 2131361797;
    public static final int buttons_small = 2131361798;
    public static final int buttons_small_drawable = 2131361799;
    public static final int dialog_root = 2131361800;
    public static final int game_header_h = 2131361801;
    public static final int game_header_progress = 2131361802;
    public static final int game_header_progress_d = 2131361803;
    public static final int game_header_progress_highscore = 2131361804;
    public static final int game_header_progress_highscore_d = 2131361805;
    public static final int game_header_w = 2131361806;
    public static final int logo_header = 2131361807;
    public static final int logo_header_connection = 2131361808;
    public static final int logo_header_connection_drawable = 2131361809;
    public static final int logo_header_drawable = 2131361810;
    public static final int root_view = 2131361811;
    public static final int season_header = 2131361812;
    public static final int season_header_drawable = 2131361813;
    public static final int simple_control_center = 2131361814;
    public static final int simple_control_left = 2131361815;
    /**
     * simple_control_left_button is followed by its _d, _n and _p variants at the next three
     * values, 2131361816 through 2131361819. The right-hand top and ul buttons repeat this
     * pattern, while the ok button has only _n and _p.
     */
    public static final int simple_control_left_button = 2131361816;
    public static final int simple_control_left_button_d = 2131361817;
    public static final int simple_control_left_button_n = 2131361818;
    public static final int simple_control_left_button_p = 2131361819;
    public static final int simple_control_right = 2131361820;
    public static final int simple_control_right_button_top = 2131361821;
    public static final int simple_control_right_button_top_d = 2131361822;
    public static final int simple_control_right_button_top_n = 2131361823;
    public static final int simple_control_right_button_top_p = 2131361824;
    public static final int simple_control_right_button_ul = 2131361825;
    public static final int simple_control_right_button_ul_d = 2131361826;
    public static final int simple_control_right_button_ul_n = 2131361827;
    public static final int simple_control_right_button_ul_p = 2131361828;
    public static final int simple_control_right_ok_button = 2131361829;
    public static final int simple_control_right_ok_button_n = 2131361830;
    public static final int simple_control_right_ok_button_p = 2131361831;
    /**
     * The double underscore is part of the identifier and must be spelled exactly; this entry
     * takes the last value, 2131361832.
     */
    public static final int simple_list_control_ok__action_area = 2131361832;
}
