/*
 * Holds integer ids for string resources as static fields of an abstract class with no methods, so
 * callers only read the fields and never create an instance. Names are grouped by prefix, and
 * within a group the ids mostly rise by one in the order listed. The groups lie far apart, and the
 * fields are not sorted by value.
 */
package com.ixvinix.mlb_lib;

/**
 * String resource ids for Context.getString and similar lookups. Each field is a compile-time
 * constant, so Java copies its value into every class that reads it, and changing a number here
 * has no effect on those classes until they are recompiled.
 */
public abstract class R$string {

    /**
     * The abc_ group runs without gaps from 2132017155 here to 2132017181 at
     * abc_toolbar_collapse_description, one id for each name in the order shown.
     */
    public static final int abc_action_bar_home_description = 2132017155;

    public static final int abc_action_bar_up_description = 2132017156;

    public static final int abc_action_menu_overflow_description = 2132017157;

    public static final int abc_action_mode_done = 2132017158;

    public static final int abc_activity_chooser_view_see_all = 2132017159;

    public static final int abc_activitychooserview_choose_application = 2132017160;

    public static final int abc_capital_off = 2132017161;

    public static final int abc_capital_on = 2132017162;

    public static final int abc_menu_alt_shortcut_label = 2132017163;

    public static final int abc_menu_ctrl_shortcut_label = 2132017164;

    public static final int abc_menu_delete_shortcut_label = 2132017165;

    public static final int abc_menu_enter_shortcut_label = 2132017166;

    public static final int abc_menu_function_shortcut_label = 2132017167;

    public static final int abc_menu_meta_shortcut_label = 2132017168;

    public static final int abc_menu_shift_shortcut_label = 2132017169;

    public static final int abc_menu_space_shortcut_label = 2132017170;

    public static final int abc_menu_sym_shortcut_label = 2132017171;

    public static final int abc_prepend_shortcut_label = 2132017172;

    public static final int abc_search_hint = 2132017173;

    public static final int abc_searchview_description_clear = 2132017174;

    public static final int abc_searchview_description_query = 2132017175;

    public static final int abc_searchview_description_search = 2132017176;

    public static final int abc_searchview_description_submit = 2132017177;

    public static final int abc_searchview_description_voice = 2132017178;

    public static final int abc_shareactionprovider_share_with = 2132017179;

    public static final int abc_shareactionprovider_share_with_application = 2132017180;

    public static final int abc_toolbar_collapse_description = 2132017181;

    /**
     * app_name and appTheme sit apart from the abc_ block and from each other (2132017210 and
     * 2132017227), so no id can be worked out from a neighbour by adding a fixed step.
     */
    public static final int app_name = 2132017210;

    public static final int appTheme = 2132017227;

    /**
     * The common_google_play_services_ ids rise by one from 2132017476 to 2132017490; the next
     * field, common_open_on_phone, jumps to 2132017492 and skips a value.
     */
    public static final int common_google_play_services_enable_button = 2132017476;

    public static final int common_google_play_services_enable_text = 2132017477;

    public static final int common_google_play_services_enable_title = 2132017478;

    public static final int common_google_play_services_install_button = 2132017479;

    public static final int common_google_play_services_install_text = 2132017480;

    public static final int common_google_play_services_install_title = 2132017481;

    public static final int common_google_play_services_notification_channel_name = 2132017482;

    public static final int common_google_play_services_notification_ticker = 2132017483;

    public static final int common_google_play_services_unknown_issue = 2132017484;

    public static final int common_google_play_services_unsupported_text = 2132017485;

    public static final int common_google_play_services_update_button = 2132017486;

    public static final int common_google_play_services_update_text = 2132017487;

    public static final int common_google_play_services_update_title = 2132017488;

    public static final int common_google_play_services_updating_text = 2132017489;

    public static final int common_google_play_services_wear_update_text = 2132017490;

    public static final int common_open_on_phone = 2132017492;

    public static final int common_signin_button_text = 2132017493;

    public static final int common_signin_button_text_long = 2132017494;

    /**
     * p1 to p5 take five consecutive ids, 2132018510 through 2132018514; reading each one through
     * its own field keeps a caller independent of that spacing.
     */
    public static final int p1 = 2132018510;

    public static final int p2 = 2132018511;

    public static final int p3 = 2132018512;

    public static final int p4 = 2132018513;

    public static final int p5 = 2132018514;

    public static final int search_menu_title = 2132018761;

    public static final int status_bar_notification_info_overflow = 2132018823;

    /**
     * defaultTheme is listed last yet has the smallest value here, 2132017153, two below
     * abc_action_bar_home_description.
     */
    public static final int defaultTheme = 2132017153;
}
