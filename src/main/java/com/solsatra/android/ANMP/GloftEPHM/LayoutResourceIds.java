/*
 * Holds thirty-four int identifiers, numbered consecutively from 2130903040 to 2130903073 in
 * declaration order. Entries beginning with it_main occupy one contiguous run, 2130903044 through
 * 2130903064, so only the name, not the number, separates them from neighbours such as
 * activity_main or list. Because these are constant variables, every referencing class holds its
 * own copy of each number.
 */
package com.solsatra.android.ANMP.GloftEPHM;

public final class LayoutResourceIds {
    /**
     * G12_face, G14_face and G16_face take the first three values. The G12 and G14 stems also name
     * groups in ImageResourceIds and WidgetResourceIds, but these numbers are unrelated to the
     * values in those classes.
     */
    public static final int G12_face = 2130903040;
    public static final int G14_face = 2130903041;
    public static final int G16_face = 2130903042;
    public static final int activity_main = 2130903043;
    public static final int it_main = 2130903044;
    public static final int it_main_btn = 2130903045;
    public static final int it_main_btn_buy = 2130903046;
    public static final int it_main_btn_cancel = 2130903047;
    public static final int it_main_btn_epin = 2130903048;
    public static final int it_main_btn_generic = 2130903049;
    public static final int it_main_btn_home = 2130903050;
    public static final int it_main_btn_ok = 2130903051;
    public static final int it_main_btn_paypal = 2130903052;
    public static final int it_main_btn_start = 2130903053;
    public static final int it_main_itemdetail = 2130903054;
    public static final int it_main_items_n_recipes = 2130903055;
    public static final int it_main_itemselector = 2130903056;
    public static final int it_main_notification = 2130903057;
    public static final int it_main_notification_btn = 2130903058;
    public static final int it_main_notification_progress = 2130903059;
    public static final int it_main_recipe = 2130903060;
    public static final int it_main_recipeselector = 2130903061;
    public static final int it_main_simple_control = 2130903062;
    public static final int it_main_simple_list_control = 2130903063;
    public static final int it_main_simple_list_control_item = 2130903064;
    public static final int list = 2130903065;
    public static final int main_options = 2130903066;
    public static final int paypal_authorize = 2130903067;
    public static final int popup_option_buttom = 2130903068;
    public static final int popup_option_top = 2130903069;
    public static final int sky_eye = 2130903070;
    public static final int sms_user_confirmation = 2130903071;
    public static final int text_edit = 2130903072;
    public static final int text_edit_popup = 2130903073;
}
