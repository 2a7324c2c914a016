/*
 * Declares int constants that name string resources, one public static final field per string, so
 * calling code can refer to a text by field name instead of a bare number. The class has no
 * methods and no state beyond these constants; a caller reads a field and passes the number to
 * whatever resource lookup it uses. Every field is a compile-time constant, so javac copies its
 * value into each class that reads it, and a changed number only reaches those classes once they
 * are recompiled. Fields are grouped by name prefix, not sorted by value.
 */
package com.dorderix.supads;

/**
 * Marked final so it cannot be subclassed; no constructor is declared, so Java supplies a public
 * no-argument one, though every member is static and reading one needs no instance.
 */
public final class R$string {
    /**
     * abc_capital_off and abc_capital_on sit apart from the other abc_ fields further down; their
     * values 2131755014 and 2131755015 fall between abc_activitychooserview_choose_application
     * (2131755013) and abc_font_family_body_1_material (2131755016) there.
     */
    public static final int abc_capital_off = 2131755014;
    public static final int abc_capital_on = 2131755015;
    /**
     * Like every field here, a read of app_name compiles to the literal 2131755055 inside the
     * reading class, so editing this number without recompiling that class leaves it using the old
     * one.
     */
    public static final int app_name = 2131755055;
    public static final int status_bar_notification_info_overflow = 2131755332;

    //Following is for Supads
    public static final int supads_confirm_exit =  2131755515;
    public static final int supads_string_cancel =  2131755516;

    public static final int supads_string_about = 2131755422;
    public static final int supads_string_enjoy = 2131755596;
    /**
     * The permission, permission_header and permission_list ids are three consecutive values,
     * 2131755572 to 2131755574, matching their listed order.
     */
    public static final int supads_string_permission = 2131755572;
    public static final int supads_string_permission_header = 2131755573;
    public static final int supads_string_permission_list = 2131755574;

    public static final int supads_string_pp = 2131755437;
    public static final int supads_string_ua = 2131755442;
    /**
     * The two 5star fields are one apart, 2131755420 and 2131755421, and sit just below
     * supads_string_ad_expire at 2131755423 further down, so neighbours in value may be far apart
     * in the file.
     */
    public static final int supads_string_5star = 2131755420;
    public static final int supads_string_5star_please = 2131755421;
    public static final int supads_string_agree = 2131755425;
    public static final int supads_string_comment = 2131755426;
    public static final int supads_string_disagree = 2131755427;
    public static final int supads_string_f2b_copyright = 2131755428;
    public static final int supads_string_f2b_slogan = 2131755429;

    public static final int supads_string_tips = 2131755441;
    /**
     * The feedback commit, empty and failed ids run 2131755431 to 2131755433 and continue with the
     * hint and succeed fields below at 2131755434 to 2131755436; the plain supads_string_feedback
     * id, 2131755430, is declared much further down, after the tt_ fields.
     */
    public static final int supads_string_feedback_commit = 2131755431;
    public static final int supads_string_feedback_empty = 2131755432;
    public static final int supads_string_feedback_failed = 2131755433;


    public static final int supads_string_thank_use = 2131755440;
    public static final int supads_string_feedback_hint_contact = 2131755434;
    public static final int supads_string_feedback_hint_content = 2131755435;
    public static final int supads_string_feedback_succeed = 2131755436;
    public static final int supads_string_rain_slogan = 2131755439;
    public static final int supads_string_show_slogan = 2131755497;

    public static final int supads_string_recommend = 2131755631;

    /**
     * disconnected (2131755489) is listed before confirm (2131755488), one of several pairs here
     * whose file order runs opposite to their values.
     */
    public static final int supads_string_disconnected = 2131755489;
    public static final int supads_string_confirm = 2131755488;

    /**
     * These names use two spellings, ad_score and adscore; each field is a separate identifier, so
     * a mistyped name fails to compile rather than silently picking another text.
     */
    public static final int supads_string_ad_score = 2131755424;
    public static final int supads_string_adscore_need = 2131755485;
    public static final int supads_string_adscore_need_more = 2131755486;
    public static final int supads_string_ad_expire = 2131755423;

    /**
     * consume_title (2131755484) comes first yet holds a larger value than consume_content
     * (2131755483); these four adscore fields span 2131755481 to 2131755484 in reverse of their
     * listed order.
     */
    public static final int supads_string_adscore_consume_title = 2131755484;
    public static final int supads_string_adscore_consume_content = 2131755483;
    public static final int supads_string_adscore_action = 2131755482;
    public static final int supads_string_adscore = 2131755481;
    /**
     * From here to supads_string_you_are_vip the ids stay within 2131755591 to 2131755645, but the
     * lines are only roughly alphabetical, and some ids inside that range, such as
     * supads_string_enjoy at 2131755596 or supads_string_recommend at 2131755631, are declared
     * elsewhere.
     */
    public static final int supads_string_agree_pp_ua = 2131755591;
    public static final int supads_string_are_you_sure_delete_account = 2131755592;
    public static final int supads_string_confirm_payment = 2131755593;
    public static final int supads_string_del_account  = 2131755594;
    public static final int supads_string_detail_and_price_is  = 2131755595;
    public static final int supads_string_get_sms  = 2131755597;
    public static final int supads_string_id_is  = 2131755598;
    public static final int supads_string_input_mobile  = 2131755599;
    public static final int supads_string_input_sms  = 2131755600;
    public static final int supads_string_life_vip  = 2131755601;
    public static final int supads_string_logout  = 2131755604;

    /**
     * The market price is and lv0 to lv2 ids run 2131755605 to 2131755608, one apart; nothing
     * declares them as a range, so select each level by its name rather than by adding an offset
     * to lv0.
     */
    public static final int supads_string_market_price_is  = 2131755605;
    public static final int supads_string_market_price_lv0  = 2131755606;
    public static final int supads_string_market_price_lv1  = 2131755607;
    public static final int supads_string_market_price_lv2  = 2131755608;

    /**
     * login_space (2131755603) is listed before login (2131755602), so their order here is the
     * reverse of their values.
     */
    public static final int supads_string_login_space  = 2131755603;
    public static final int supads_string_login  = 2131755602;
    public static final int supads_string_mobile_login  = 2131755609;
    public static final int supads_string_month_vip  = 2131755610;
    public static final int supads_string_my_account  = 2131755611;
    public static final int supads_string_my_vip  = 2131755612;
    public static final int supads_string_no_vip  = 2131755613;
    public static final int supads_string_open_vip  = 2131755614;
    public static final int supads_string_pay_amount  = 2131755615;
    public static final int supads_string_pay_detail  = 2131755616;
    public static final int supads_string_pay_mode  = 2131755617;
    public static final int supads_string_pay_now  = 2131755618;
    public static final int supads_string_pay_right_now  = 2131755619;
    public static final int supads_string_payment  = 2131755620;
    public static final int supads_string_payment_succeed  = 2131755621;
    public static final int supads_string_personalize_ad  = 2131755622;
    public static final int supads_string_personalize_setting  = 2131755623;
    public static final int supads_string_personalize_summary  = 2131755624;
    /**
     * price_is and the three price levels repeat the market price layout at 2131755625 to
     * 2131755628; a level taken from the wrong group still compiles and yields a valid but
     * different string, since both sets are plain ints.
     */
    public static final int supads_string_price_is  = 2131755625;
    public static final int supads_string_price_lv0  = 2131755626;
    public static final int supads_string_price_lv1  = 2131755627;
    public static final int supads_string_price_lv2  = 2131755628;
    public static final int supads_string_quick_login  = 2131755629;
    public static final int supads_string_real_name  = 2131755630;
    public static final int supads_string_refuse  = 2131755632;
    public static final int supads_string_renewal_confirm  = 2131755633;
    public static final int supads_string_select_payment_method  = 2131755634;
    public static final int supads_string_sms  = 2131755635;
    public static final int supads_string_string_long  = 2131755636;

    public static final int supads_string_vip_account_is  = 2131755638;
    public static final int supads_string_vip_expired_is  = 2131755639;
    public static final int supads_string_vip_package  = 2131755640;
    public static final int supads_string_vip_right  = 2131755641;
    public static final int supads_string_wx_pay  = 2131755642;
    public static final int supads_string_year_vip  = 2131755643;
    public static final int supads_string_you_are_lifelong_vip  = 2131755644;
    public static final int supads_string_you_are_vip  = 2131755645;

     public static final int supads_string_bird_slogan  = 2131755647;
    public static final int supads_string_bird_copyright  = 2131755646;
    public static final int supads_string_email_bird  = 2131755648;


    public static final int supads_string_email_dots = 2131755511;
    public static final int supads_string_dots_copyright = 2131755509;
    public static final int supads_string_dots_slogan = 2131755510;
    public static final int supads_string_email_niuniu = 2131755512;
    public static final int supads_string_niuniu_copyright = 2131755513;
    public static final int supads_string_niuniu_slogan = 2131755514;
    public static final int supads_string_email_noya = 2131755588;
    public static final int supads_string_noya_copyright = 2131755589;
    public static final int supads_string_noya_slogan = 2131755590;
    public static final int supads_string_email_snowy = 2131755585;
    public static final int supads_string_snowy_copyright = 2131755586;
    public static final int supads_string_snowy_slogan = 2131755587;
    public static final int supads_string_email_rain = 2131755491;
    public static final int supads_string_rain_copyright = 2131755438;
    public static final int supads_string_email_f2b = 2131755490;
    public static final int supads_string_email_show = 2131755495;
    public static final int supads_string_show_copyright = 2131755496;




    /**
     * The tt_ fields from here to tt_will_play are listed roughly by name, not by value, so ids
     * jump: tt_00_00 is 2131755443 while tt_agg_page_close three lines below is 2131755651.
     */
    public static final int tt_00_00 = 2131755443;
    public static final int tt_ad = 2131755444;
    public static final int tt_ad_logo_txt = 2131755445;
    public static final int tt_agg_page_close = 2131755651;
    public static final int tt_app_name = 2131755446;
    public static final int tt_app_privacy_dialog_title = 2131755498;
    public static final int tt_auto_play_cancel_text = 2131755447;
    public static final int tt_cancel = 2131755448;
    public static final int tt_click_replay = 2131755575;
    public static final int tt_comment_num = 2131755449;
    public static final int tt_comment_num_backup = 2131755450;
    public static final int tt_comment_score = 2131755451;
    public static final int tt_common_download_app_detail = 2131755499;
    public static final int tt_common_download_app_privacy = 2131755500;
    public static final int tt_common_download_cancel = 2131755501;
    public static final int tt_confirm_download = 2131755452;
    public static final int tt_confirm_download_have_app_name = 2131755453;
    /**
     * The tt_dislike fields use two runs of values, 2131755454 to 2131755455 for the two header
     * fields and 2131755566 to 2131755571 for the rest, though they are declared together here.
     */
    public static final int tt_dislike_comment_hint = 2131755566;
    public static final int tt_dislike_feedback_repeat = 2131755567;
    public static final int tt_dislike_feedback_success = 2131755568;
    public static final int tt_dislike_header_tv_back = 2131755454;
    public static final int tt_dislike_header_tv_title = 2131755455;
    public static final int tt_dislike_other_suggest = 2131755569;
    public static final int tt_dislike_other_suggest_out = 2131755570;
    public static final int tt_dislike_submit = 2131755571;

    public static final int tt_download = 2131755576;
    public static final int tt_download_finish = 2131755577;

    public static final int tt_feedback = 2131755578;
    public static final int tt_full_screen_skip_tx = 2131755456;
    public static final int tt_image_download_apk = 2131755579;
    public static final int tt_install = 2131755580;
    /**
     * tt_label_cancel and tt_label_ok (2131755457, 2131755458) are different ids from
     * tt_mediation_label_cancel and tt_mediation_label_ok (2131755703, 2131755704) and from the
     * tt_appdownloader label fields further down; passing one in place of another still compiles
     * but loads a different string.
     */
    public static final int tt_label_cancel = 2131755457;
    public static final int tt_label_ok = 2131755458;

    public static final int tt_logo_cn = 2131755667;
    public static final int tt_logo_en = 2131755668;
    /**
     * The tt_mediation_format fields are split: adapter_name and error_msg (2131755697,
     * 2131755698) and the two success messages (2131755701, 2131755702) are here, while
     * no_ad_error_msg and setting_error_msg (2131755699, 2131755700) are declared near the end of
     * the class.
     */
    public static final int tt_mediation_format_adapter_name = 2131755697;
    public static final int tt_mediation_format_error_msg = 2131755698;

    public static final int tt_mediation_format_show_success_msg = 2131755701;
    public static final int tt_mediation_format_success_msg = 2131755702;
    public static final int tt_mediation_label_cancel = 2131755703;
    public static final int tt_mediation_label_ok = 2131755704;
    /**
     * tt_mediation_permission_denied (2131755705) is a separate id from tt_permission_denied
     * (2131755460) a few lines below.
     */
    public static final int tt_mediation_permission_denied = 2131755705;


    public static final int tt_no_network = 2131755459;
    public static final int tt_open_app_detail_developer = 2131755502;
    public static final int tt_open_app_detail_privacy = 2131755503;

    public static final int tt_open_app_name = 2131755505;
    public static final int tt_open_app_version = 2131755506;
    public static final int tt_open_landing_page_app_name = 2131755507;
    public static final int tt_permission_denied = 2131755460;
    public static final int tt_permission_list = 2131755669;
    public static final int tt_privacy_back = 2131755670;
    public static final int tt_privacy_policy = 2131755671;
    public static final int tt_privacy_start_download = 2131755672;
    public static final int tt_quit = 2131755581;
    /**
     * These three request_permission_descript fields (2131755462 to 2131755464) have mediation
     * counterparts near the end at 2131755706 to 2131755708, in the same external_storage,
     * location, read_phone_state order.
     */
    public static final int tt_request_permission_descript_external_storage = 2131755462;
    public static final int tt_request_permission_descript_location = 2131755463;
    public static final int tt_request_permission_descript_read_phone_state = 2131755464;
    public static final int tt_reward_auto_jump_live = 2131755674;

    public static final int tt_reward_empty = 2131755675;
    public static final int tt_reward_feedback = 2131755465;
    public static final int tt_reward_live_dialog_btn_text = 2131755677;
    public static final int tt_reward_live_dialog_cancel_count_down_text = 2131755678;
    public static final int tt_reward_live_dialog_cancel_text = 2131755679;
    public static final int tt_reward_live_grant = 2131755680;
    /**
     * tt_reward_screen_skip_tx (2131755466) and tt_full_screen_skip_tx (2131755456) above are
     * distinct ids even though their names differ only in their first word.
     */
    public static final int tt_reward_screen_skip_tx = 2131755466;

    public static final int tt_reward_slip_up_tip = 2131755682;
    public static final int tt_reward_slip_up_tip2 = 2131755683;
    public static final int tt_slide_up_3d = 2131755684;
    public static final int tt_splash_backup_ad_btn = 2131755582;
    public static final int tt_splash_backup_ad_title = 2131755583;
    public static final int tt_splash_click_bar_text = 2131755584;
    public static final int tt_splash_default_click_shake = 2131755687;

    /**
     * The splash rock and wriggle fields are split too: rock_desc, rock_top and
     * wriggle_top_text_style_17 are declared near the end with values 2131755688, 2131755690 and
     * 2131755694 that interleave with these.
     */
    public static final int tt_splash_rock_text = 2131755689;

    public static final int tt_splash_rock_top_text = 2131755691;
    public static final int tt_splash_skip_tv_text = 2131755467;
    public static final int tt_splash_wriggle_text = 2131755692;
    public static final int tt_splash_wriggle_top_text = 2131755693;

    public static final int tt_text_privacy_app_version = 2131755695;
    public static final int tt_text_privacy_development = 2131755696;
    public static final int tt_tip = 2131755468;
    public static final int tt_unlike = 2131755469;
    /**
     * tt_video_bytesize, tt_video_bytesize_M and tt_video_bytesize_MB differ only in suffix, and
     * case matters in Java names, so _M and _MB are two separate ids, 2131755471 and 2131755472.
     */
    public static final int tt_video_bytesize = 2131755470;
    public static final int tt_video_bytesize_M = 2131755471;
    public static final int tt_video_bytesize_MB = 2131755472;
    public static final int tt_video_continue_play = 2131755473;
    public static final int tt_video_dial_phone = 2131755474;

    public static final int tt_video_dial_replay = 2131755508;
    public static final int tt_video_download_apk = 2131755475;
    public static final int tt_video_mobile_go_detail = 2131755476;
    public static final int tt_video_retry_des_txt = 2131755477;
    public static final int tt_video_without_wifi_tips = 2131755478;
    public static final int tt_web_title_default = 2131755479;
    public static final int tt_will_play = 2131755480;



    /**
     * Written as public final static rather than public static final; the modifier order has no
     * effect. This supads field sits outside the other supads fields, after the tt_ fields.
     */
    public final static int supads_string_feedback = 2131755430;
    /**
     * The abc_ fields from here to abc_toolbar_collapse_description climb from 2131755008 to
     * 2131755046 in file order, skipping only 2131755014 and 2131755015, the abc_capital fields
     * declared at the top.
     */
    public static final int abc_action_bar_home_description = 2131755008;
    public static final int abc_action_bar_up_description = 2131755009;
    public static final int abc_action_menu_overflow_description = 2131755010;
    public static final int abc_action_mode_done = 2131755011;
    public static final int abc_activity_chooser_view_see_all = 2131755012;
    public static final int abc_activitychooserview_choose_application = 2131755013;
    public static final int abc_font_family_body_1_material = 2131755016;
    public static final int abc_font_family_body_2_material = 2131755017;
    public static final int abc_font_family_button_material = 2131755018;
    public static final int abc_font_family_caption_material = 2131755019;
    public static final int abc_font_family_display_1_material = 2131755020;
    public static final int abc_font_family_display_2_material = 2131755021;
    public static final int abc_font_family_display_3_material = 2131755022;
    public static final int abc_font_family_display_4_material = 2131755023;
    public static final int abc_font_family_headline_material = 2131755024;
    public static final int abc_font_family_menu_material = 2131755025;
    public static final int abc_font_family_subhead_material = 2131755026;
    public static final int abc_font_family_title_material = 2131755027;
    public static final int abc_menu_alt_shortcut_label = 2131755028;
    public static final int abc_menu_ctrl_shortcut_label = 2131755029;
    public static final int abc_menu_delete_shortcut_label = 2131755030;
    public static final int abc_menu_enter_shortcut_label = 2131755031;
    public static final int abc_menu_function_shortcut_label = 2131755032;
    public static final int abc_menu_meta_shortcut_label = 2131755033;
    public static final int abc_menu_shift_shortcut_label = 2131755034;
    public static final int abc_menu_space_shortcut_label = 2131755035;
    public static final int abc_menu_sym_shortcut_label = 2131755036;
    public static final int abc_prepend_shortcut_label = 2131755037;
    public static final int abc_search_hint = 2131755038;
    public static final int abc_searchview_description_clear = 2131755039;
    public static final int abc_searchview_description_query = 2131755040;
    public static final int abc_searchview_description_search = 2131755041;
    public static final int abc_searchview_description_submit = 2131755042;
    public static final int abc_searchview_description_voice = 2131755043;
    public static final int abc_shareactionprovider_share_with = 2131755044;
    public static final int abc_shareactionprovider_share_with_application = 2131755045;
    public static final int abc_toolbar_collapse_description = 2131755046;
    public static final int live_in_loading = 2131755649;
    public static final int live_in_loading_failed = 2131755650;
    public static final int search_menu_title = 2131755293;
    public static final int tt_application_detail = 2131755652;
    /**
     * The tt_appdownloader fields rise by exactly one per line, from 2131755517 to 2131755565, so
     * in this run file order matches numeric order.
     */
    public static final int tt_appdownloader_button_cancel_download = 2131755517;
    public static final int tt_appdownloader_button_queue_for_wifi = 2131755518;
    public static final int tt_appdownloader_button_start_now = 2131755519;
    public static final int tt_appdownloader_download_percent = 2131755520;
    public static final int tt_appdownloader_download_remaining = 2131755521;
    public static final int tt_appdownloader_download_unknown_title = 2131755522;
    public static final int tt_appdownloader_duration_hours = 2131755523;
    public static final int tt_appdownloader_duration_minutes = 2131755524;
    public static final int tt_appdownloader_duration_seconds = 2131755525;
    public static final int tt_appdownloader_jump_unknown_source = 2131755526;
    public static final int tt_appdownloader_label_cancel = 2131755527;
    public static final int tt_appdownloader_label_cancel_directly = 2131755528;
    public static final int tt_appdownloader_label_ok = 2131755529;
    public static final int tt_appdownloader_label_reserve_wifi = 2131755530;
    public static final int tt_appdownloader_notification_download = 2131755531;
    public static final int tt_appdownloader_notification_download_complete_open = 2131755532;
    public static final int tt_appdownloader_notification_download_complete_with_install = 2131755533;
    public static final int tt_appdownloader_notification_download_complete_without_install = 2131755534;
    public static final int tt_appdownloader_notification_download_continue = 2131755535;
    public static final int tt_appdownloader_notification_download_delete = 2131755536;
    public static final int tt_appdownloader_notification_download_failed = 2131755537;
    public static final int tt_appdownloader_notification_download_install = 2131755538;
    public static final int tt_appdownloader_notification_download_open = 2131755539;
    public static final int tt_appdownloader_notification_download_pause = 2131755540;
    public static final int tt_appdownloader_notification_download_restart = 2131755541;
    public static final int tt_appdownloader_notification_download_resume = 2131755542;
    public static final int tt_appdownloader_notification_download_space_failed = 2131755543;
    public static final int tt_appdownloader_notification_download_waiting_net = 2131755544;
    public static final int tt_appdownloader_notification_download_waiting_wifi = 2131755545;
    public static final int tt_appdownloader_notification_downloading = 2131755546;
    public static final int tt_appdownloader_notification_install_finished_open = 2131755547;
    public static final int tt_appdownloader_notification_insufficient_space_error = 2131755548;
    public static final int tt_appdownloader_notification_need_wifi_for_size = 2131755549;
    public static final int tt_appdownloader_notification_no_internet_error = 2131755550;
    public static final int tt_appdownloader_notification_no_wifi_and_in_net = 2131755551;
    public static final int tt_appdownloader_notification_paused_in_background = 2131755552;
    public static final int tt_appdownloader_notification_pausing = 2131755553;
    public static final int tt_appdownloader_notification_prepare = 2131755554;
    public static final int tt_appdownloader_notification_request_btn_no = 2131755555;
    public static final int tt_appdownloader_notification_request_btn_yes = 2131755556;
    public static final int tt_appdownloader_notification_request_message = 2131755557;
    public static final int tt_appdownloader_notification_request_title = 2131755558;
    public static final int tt_appdownloader_notification_waiting_download_complete_handler = 2131755559;
    public static final int tt_appdownloader_resume_in_wifi = 2131755560;
    public static final int tt_appdownloader_tip = 2131755561;
    public static final int tt_appdownloader_wifi_recommended_body = 2131755562;
    public static final int tt_appdownloader_wifi_recommended_title = 2131755563;
    public static final int tt_appdownloader_wifi_required_body = 2131755564;
    public static final int tt_appdownloader_wifi_required_title = 2131755565;
    /**
     * These fields up to tt_live_watch_text rise by one per line from 2131755653 to 2131755666,
     * right after tt_application_detail at 2131755652 just above and tt_agg_page_close at
     * 2131755651 in the earlier tt_ fields.
     */
    public static final int tt_change_other = 2131755653;
    public static final int tt_ecomm_page_reward_acquire = 2131755654;
    public static final int tt_ecomm_page_reward_slide_tip = 2131755655;
    public static final int tt_ecomm_page_reward_tip = 2131755656;
    public static final int tt_ensure_exit = 2131755657;
    public static final int tt_live_back_btn = 2131755658;
    public static final int tt_live_fans_text = 2131755659;
    public static final int tt_live_feed_btn = 2131755660;
    public static final int tt_live_feed_logo = 2131755661;
    public static final int tt_live_finish = 2131755662;
    public static final int tt_live_full_reward_btn = 2131755663;
    public static final int tt_live_loading_btn = 2131755664;
    public static final int tt_live_loading_text = 2131755665;
    public static final int tt_live_watch_text = 2131755666;
    public static final int tt_mediation_format_no_ad_error_msg = 2131755699;
    public static final int tt_mediation_format_setting_error_msg = 2131755700;
    public static final int tt_mediation_request_permission_descript_external_storage = 2131755706;
    public static final int tt_mediation_request_permission_descript_location = 2131755707;
    public static final int tt_mediation_request_permission_descript_read_phone_state = 2131755708;
    /**
     * tt_open_app_detail_privacy_list (2131755504) falls between tt_open_app_detail_privacy
     * (2131755503) and tt_open_app_name (2131755505), which are declared with the earlier tt_
     * fields.
     */
    public static final int tt_open_app_detail_privacy_list = 2131755504;
    public static final int tt_retain_tips_message = 2131755673;
    /**
     * tt_reward_full_skip_count_down (2131755676) and tt_reward_slip_up_lp_tip (2131755681) are
     * declared apart from the other tt_reward fields, whose values surround them: tt_reward_empty
     * is 2131755675 and tt_reward_live_grant 2131755680.
     */
    public static final int tt_reward_full_skip_count_down = 2131755676;
    public static final int tt_reward_slip_up_lp_tip = 2131755681;
    public static final int tt_splash_brush_mask_hint = 2131755685;
    public static final int tt_splash_brush_mask_title = 2131755686;
    public static final int tt_splash_rock_desc = 2131755688;
    public static final int tt_splash_rock_top = 2131755690;
    /**
     * tt_splash_wriggle_top_text_style_17 (2131755694) is a separate id from
     * tt_splash_wriggle_top_text (2131755693); only the name tells them apart, since both are
     * plain ints.
     */
    public static final int tt_splash_wriggle_top_text_style_17 = 2131755694;
}
