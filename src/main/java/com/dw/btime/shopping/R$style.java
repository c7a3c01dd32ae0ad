/*
 * Maps each style name used by the app to a fixed int resource id, so Java code can name a style
 * by constant instead of by string. Every value here shares the high half 0x7f0a and differs only
 * in the low 16 bits, which run from 0x0000 to 0x0085. Fields are ordered by name, with
 * capitalised names first, not by value, so neighbours in the list need not be neighbours in
 * number.
 */
package com.dw.btime.shopping;

/**
 * Being static final ints with constant initialisers, these fields are inlined by the Java
 * compiler into every class that reads them. If an id here changes, classes compiled against the
 * old value keep the old number until they are rebuilt too.
 */
public final class R$style {
    /**
     * The three capitalised names sort ahead of the lower-case ones, yet their ids, 0x7f0a0073 to
     * 0x7f0a0075, sit near the top of the range; Widget_TabPageIndicator is Widget plus one.
     */
    public static final int Theme_PageIndicatorDefaults = 0x7f0a0073;
    public static final int Widget = 0x7f0a0074;
    public static final int Widget_TabPageIndicator = 0x7f0a0075;
    /**
     * The three bar_anim entries have consecutive ids, 0x7f0a0034, 0x7f0a0035 and 0x7f0a0036, even
     * though their names are spread apart in the list: action_bar_anim, mall_setaction_bar_anim
     * and menu_bar_anim.
     */
    public static final int action_bar_anim = 0x7f0a0034;
    public static final int add_relationship_text = 0x7f0a000a;
    public static final int babyinfo_divider_style = 0x7f0a0013;
    public static final int bt_dialog = 0x7f0a0010;
    public static final int button_mall_comment_oper_red = 0x7f0a006c;
    public static final int button_mall_order_oper_gray = 0x7f0a006a;
    public static final int button_mall_order_oper_red = 0x7f0a006b;
    public static final int button_mall_pay_result = 0x7f0a007b;
    public static final int button_sign = 0x7f0a0062;
    public static final int checkbox_babyinfo = 0x7f0a000b;
    public static final int checkbox_setting = 0x7f0a000c;
    /**
     * The three custom_holo_dialog entries hold the highest ids in the table, 0x7f0a0083 to
     * 0x7f0a0085, in the same order as their names.
     */
    public static final int custom_holo_dialog_alert = 0x7f0a0083;
    public static final int custom_holo_dialog_date_picker = 0x7f0a0084;
    public static final int custom_holo_dialog_progress = 0x7f0a0085;
    /**
     * dialogNoTitleTheme at 0x7f0a0002 and the three merge themes at 0x7f0a0003 to 0x7f0a0005 come
     * right after notitle and launch, so these themes fill the lowest six ids.
     */
    public static final int dialogNoTitleTheme = 0x7f0a0002;
    public static final int dialog_mall_choose_area = 0x7f0a0006;
    public static final int edittext_account_info = 0x7f0a002a;
    public static final int edittext_babyinfo = 0x7f0a0017;
    public static final int edittext_event_report = 0x7f0a0081;
    public static final int edittext_mall_address = 0x7f0a0059;
    public static final int edittext_mall_id_card = 0x7f0a0027;
    public static final int edittext_signin = 0x7f0a0029;
    public static final int imagebutton_timeline_oper_bar = 0x7f0a005f;
    public static final int imageview_add_new_arrow = 0x7f0a0049;
    public static final int imageview_event_report_list_item = 0x7f0a0080;
    public static final int imageview_event_report_radio = 0x7f0a007e;
    public static final int imageview_event_report_radio_small = 0x7f0a007f;
    public static final int imageview_forum_group_bottom_bar_select = 0x7f0a0050;
    public static final int imageview_forum_group_detail_line = 0x7f0a005c;
    public static final int imageview_forum_report_top_bar_select = 0x7f0a0052;
    public static final int imageview_mall_line_long = 0x7f0a0067;
    public static final int imageview_mall_line_middle = 0x7f0a0068;
    public static final int imageview_mall_line_short = 0x7f0a0069;
    public static final int imageview_mall_nav_item = 0x7f0a0064;
    public static final int imageview_mall_order_top_bar_select = 0x7f0a0066;
    public static final int imageview_parent_arrow = 0x7f0a0043;
    public static final int imageview_person_info_arrow = 0x7f0a001c;
    public static final int imageview_return_reason_arrow = 0x7f0a0044;
    public static final int input_common_style = 0x7f0a0014;
    /**
     * launch and notitle hold the two lowest ids, 0x7f0a0001 and 0x7f0a0000. A zero low half is
     * still a usable id here because the high half is not zero.
     */
    public static final int launch = 0x7f0a0001;
    public static final int mall_setaction_bar_anim = 0x7f0a0035;
    public static final int menu_bar_anim = 0x7f0a0036;
    public static final int mergeForumBgTheme = 0x7f0a0005;
    public static final int mergeGestureBgTheme = 0x7f0a0004;
    public static final int mergeViewBgTheme = 0x7f0a0003;
    public static final int more_text_with_drawable_new = 0x7f0a001b;
    public static final int notitle = 0x7f0a0000;
    public static final int setting_divider_style = 0x7f0a0011;
    public static final int setting_divider_style_with_padding = 0x7f0a0012;
    /**
     * Any of these ints can be passed where an Android API takes a style resource id; the int
     * carries no style data itself, and the framework looks the style up in the compiled resources
     * by this number.
     */
    public static final int textview_about = 0x7f0a0023;
    public static final int textview_accelerator1 = 0x7f0a0030;
    public static final int textview_accelerator2 = 0x7f0a002f;
    public static final int textview_account_child = 0x7f0a0020;
    public static final int textview_account_info = 0x7f0a0028;
    public static final int textview_account_info_left = 0x7f0a002b;
    public static final int textview_account_info_right = 0x7f0a002c;
    public static final int textview_acti_share_bar = 0x7f0a0060;
    public static final int textview_action_bar = 0x7f0a0031;
    public static final int textview_add_new_left = 0x7f0a0047;
    public static final int textview_add_new_right = 0x7f0a0048;
    public static final int textview_alert_notify_left = 0x7f0a0038;
    public static final int textview_alert_notify_tip = 0x7f0a003a;
    public static final int textview_bcamera_oper = 0x7f0a0078;
    public static final int textview_comment = 0x7f0a000f;
    public static final int textview_comment_author = 0x7f0a000d;
    public static final int textview_comment_date = 0x7f0a000e;
    public static final int textview_editbabyinfo = 0x7f0a0024;
    public static final int textview_event_report_base_text = 0x7f0a007c;
    public static final int textview_event_report_text_count = 0x7f0a0082;
    public static final int textview_event_report_title = 0x7f0a007d;
    public static final int textview_event_topic_tag = 0x7f0a004e;
    public static final int textview_forum_group_bottom_bar = 0x7f0a004f;
    public static final int textview_forum_group_detail_content = 0x7f0a005b;
    public static final int textview_forum_group_detail_title = 0x7f0a005a;
    public static final int textview_forum_report_top_bar = 0x7f0a0051;
    public static final int textview_forum_report_top_count_large = 0x7f0a0056;
    public static final int textview_forum_report_top_count_small = 0x7f0a0057;
    public static final int textview_forum_tab = 0x7f0a003b;
    public static final int textview_forum_tab_count_large = 0x7f0a0054;
    public static final int textview_forum_tab_count_small = 0x7f0a0055;
    public static final int textview_forum_toipic_page_bar = 0x7f0a005e;
    public static final int textview_forum_toipic_share_bar = 0x7f0a005d;
    public static final int textview_forum_user_left = 0x7f0a003c;
    public static final int textview_growth_tab = 0x7f0a002d;
    public static final int textview_location = 0x7f0a0033;
    public static final int textview_lock_pwd_left = 0x7f0a0039;
    public static final int textview_main_tab_btn = 0x7f0a003d;
    /**
     * Large and small count styles come in pairs with adjacent ids: here 0x7f0a003e and
     * 0x7f0a003f. The forum tab pair has 0x7f0a0054 and 0x7f0a0055, and the mall nav pair has
     * 0x7f0a006d and 0x7f0a006e.
     */
    public static final int textview_main_tab_count_large = 0x7f0a003e;
    public static final int textview_main_tab_count_small = 0x7f0a003f;
    public static final int textview_mall_address = 0x7f0a0058;
    public static final int textview_mall_badge_style = 0x7f0a006f;
    public static final int textview_mall_global_answer = 0x7f0a0077;
    public static final int textview_mall_global_ask = 0x7f0a0076;
    public static final int textview_mall_id_card = 0x7f0a0026;
    public static final int textview_mall_nav_count_large = 0x7f0a006d;
    public static final int textview_mall_nav_count_small = 0x7f0a006e;
    public static final int textview_mall_nav_item = 0x7f0a0063;
    public static final int textview_mall_order_top_bar = 0x7f0a0065;
    public static final int textview_mall_pay_result = 0x7f0a007a;
    public static final int textview_mall_sold_state = 0x7f0a0079;
    public static final int textview_menu = 0x7f0a0021;
    public static final int textview_more = 0x7f0a0022;
    public static final int textview_more_favorite = 0x7f0a0045;
    public static final int textview_news_share_bar = 0x7f0a0032;
    /**
     * textview_parent_count and its small variant follow the same pattern, with ids 0x7f0a0041 and
     * 0x7f0a0042.
     */
    public static final int textview_parent_count = 0x7f0a0041;
    public static final int textview_parent_small_count = 0x7f0a0042;
    public static final int textview_parent_title = 0x7f0a0040;
    public static final int textview_person_info_left = 0x7f0a0019;
    public static final int textview_person_info_left_new = 0x7f0a001a;
    public static final int textview_person_info_right = 0x7f0a001d;
    public static final int textview_popup_more_item = 0x7f0a0053;
    public static final int textview_relative_info = 0x7f0a0018;
    public static final int textview_relative_info_left = 0x7f0a001e;
    public static final int textview_relative_info_right = 0x7f0a001f;
    public static final int textview_select_act_time_left = 0x7f0a004a;
    public static final int textview_select_act_time_right = 0x7f0a004b;
    public static final int textview_select_photo_ok = 0x7f0a004c;
    public static final int textview_selected_photo_preview = 0x7f0a004d;
    public static final int textview_settings = 0x7f0a0015;
    public static final int textview_settings_with_right_drawable = 0x7f0a0016;
    public static final int textview_share_bar = 0x7f0a0037;
    public static final int textview_signin = 0x7f0a0025;
    public static final int textview_timeline_head_bar = 0x7f0a002e;
    public static final int textview_treasury_main = 0x7f0a0046;
    public static final int textview_treasury_tag_item = 0x7f0a0072;
    public static final int textview_vedio_share_bar = 0x7f0a0061;
    public static final int timeline_progress = 0x7f0a0070;
    /**
     * title_bar_button_Right keeps its capital R, and field names are case-sensitive, so code must
     * spell it exactly this way. The capital is also why it is listed before
     * title_bar_button_left.
     */
    public static final int title_bar_button_Right = 0x7f0a0008;
    public static final int title_bar_button_left = 0x7f0a0007;
    public static final int title_bar_image_button = 0x7f0a0009;
    /**
     * The divider styles are scattered over the range: setting at 0x7f0a0011 and 0x7f0a0012,
     * babyinfo at 0x7f0a0013, and treasury at 0x7f0a0071.
     */
    public static final int treasury_divider_style = 0x7f0a0071;
}
