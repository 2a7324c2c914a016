/*
 * Holds one int constant per drawable resource, letting Java code refer to images and shapes by
 * identifier rather than by file. Each field is a compile-time constant, so javac copies its value
 * into every class that reads it. Changing a value here therefore has no effect on callers until
 * they are recompiled too. The class keeps no state and has no methods or call order. Callers read
 * a field and pass it where Android expects a drawable resource identifier, and Android finds the
 * real drawable at runtime in the packaged resource table.
 */
package com.dorderix.supads;

/**
 * Holds nothing but static constants, so callers use the class name and never need an instance.
 * The fields are declared in name order, not value order, so neighbouring fields need not hold
 * neighbouring values. Code that walks the values, such as a lookup table or a range check, must
 * not assume declaration order matches numeric order. Every declared value differs from every
 * other, so any field maps back to exactly one name.
 */
public final class R$drawable {
  /**
   * Android packs a resource identifier into 32 bits: a package byte, then a type byte, then a
   * 16-bit entry index. Here 0x7f080006 splits into package 0x7f, type 0x08 and entry 0x0006. The
   * abc_ group that starts here has 84 fields holding consecutive entries from 0x0006 through
   * 0x0059. Each later field in this group is one more than the one before it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

  public static final int abc_action_bar_item_background_material = 0x7f080007;

  public static final int abc_btn_borderless_material = 0x7f080008;

  public static final int abc_btn_check_material = 0x7f080009;

  /**
   * This field and the next hold consecutive entries 0x0a and 0x0b. The same two-step pattern
   * shows up in the radio, switch and scrubber pairs below. Callers get each such pair as two
   * separate identifiers rather than as one base value plus an offset.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;

  public static final int abc_btn_colored_material = 0x7f08000c;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;

  public static final int abc_btn_radio_material = 0x7f08000e;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;

  /**
   * The two switch fields take entries 0x11 and 0x12, keeping the unbroken abc_ run going. Their
   * numeric suffixes in the names do not match the entry numbers.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;

  public static final int abc_cab_background_internal_bg = 0x7f080013;

  public static final int abc_cab_background_top_material = 0x7f080014;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;

  public static final int abc_control_background_material = 0x7f080016;

  public static final int abc_dialog_material_background = 0x7f080017;

  public static final int abc_edit_text_material = 0x7f080018;

  public static final int abc_ic_ab_back_material = 0x7f080019;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;

  public static final int abc_ic_clear_material = 0x7f08001b;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;

  public static final int abc_ic_go_search_api_material = 0x7f08001d;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_menu_overflow_material = 0x7f080020;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;

  public static final int abc_ic_search_api_material = 0x7f080024;

  public static final int abc_ic_star_black_16dp = 0x7f080025;

  public static final int abc_ic_star_black_36dp = 0x7f080026;

  public static final int abc_ic_star_black_48dp = 0x7f080027;

  public static final int abc_ic_star_half_black_16dp = 0x7f080028;

  public static final int abc_ic_star_half_black_36dp = 0x7f080029;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;

  public static final int abc_ic_voice_search_api_material = 0x7f08002b;

  /**
   * The holo dark and light variants sit at adjacent entries 0x2c and 0x2d. Code that switches
   * between the two variants has to name each field, because the constants come with no
   * dark-to-light mapping.
   */
  public static final int abc_item_background_holo_dark = 0x7f08002c;

  public static final int abc_item_background_holo_light = 0x7f08002d;

  public static final int abc_list_divider_material = 0x7f08002e;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;

  public static final int abc_list_focused_holo = 0x7f080030;

  public static final int abc_list_longpressed_holo = 0x7f080031;

  public static final int abc_list_pressed_holo_dark = 0x7f080032;

  public static final int abc_list_pressed_holo_light = 0x7f080033;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080037;

  public static final int abc_list_selector_holo_dark = 0x7f080038;

  public static final int abc_list_selector_holo_light = 0x7f080039;

  /**
   * Entries continue without gaps from here to the end of the abc_ block. The only jump inside the
   * block's range is at the two rating-bar-adjacent groups, and even there the values stay
   * consecutive.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003b;

  public static final int abc_ratingbar_indicator_material = 0x7f08003c;

  public static final int abc_ratingbar_material = 0x7f08003d;

  public static final int abc_ratingbar_small_material = 0x7f08003e;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;

  public static final int abc_seekbar_thumb_material = 0x7f080044;

  public static final int abc_seekbar_tick_mark_material = 0x7f080045;

  public static final int abc_seekbar_track_material = 0x7f080046;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;

  public static final int abc_spinner_textfield_background_material = 0x7f080048;

  public static final int abc_switch_thumb_material = 0x7f080049;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;

  public static final int abc_tab_indicator_material = 0x7f08004b;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;

  public static final int abc_text_cursor_material = 0x7f08004d;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_search_material = 0x7f080058;

  /**
   * The last abc_ entry is 0x0059, which closes the run begun at 0x0006. The fields that follow do
   * not continue this numbering.
   */
  public static final int abc_vector_test = 0x7f080059;

  /**
   * The numbering jumps from 0x0059 to 0x016e here. Name order and value order split apart from
   * this point on, so there is no fixed stride from one field to the next.
   */
  public static final int bg_round_blue = 0x7f08016e;

  public static final int bg_round_white = 0x7f08016f;

  /**
   * The gdt_ pair holds entries 0x01ed and 0x01ee. Numerically these sit between the last
   * ttdownloader_ value (0x01ec) and tt_ad_logo (0x01ef), even though they are declared much
   * earlier in the file.
   */
  public static final int gdt_ic_express_pause = 0x7f0801ed;

  public static final int gdt_ic_express_play = 0x7f0801ee;

  /**
   * These two launcher fields use type byte 0x06 instead of the 0x08 used by every other field.
   * For example, 0x7f060059 has the same low 16 bits as abc_vector_test's 0x7f080059, yet the two
   * are different identifiers. Compare whole int values, never just the entry bits.
   */
  public static final int ic_launcher_background = 0x7f060059;

  public static final int ic_launcher_foreground = 0x7f06005a;

  /**
   * The live_loading_ pair holds 0x016c and 0x016d. Together with bg_round_ at 0x016e and 0x016f,
   * they form one consecutive stretch that leads straight into the supads_ values from 0x0170.
   */
  public static final int live_loading_anim = 0x7f08016c;

  public static final int live_loading_background = 0x7f08016d;

  /**
   * The notification_ and notify_ fields form a run of 12 consecutive entries, 0x00b1 through
   * 0x00bc. None of these values sits next to any other group's values.
   */
  public static final int notification_action_background = 0x7f0800b1;

  public static final int notification_bg = 0x7f0800b2;

  public static final int notification_bg_low = 0x7f0800b3;

  public static final int notification_bg_low_normal = 0x7f0800b4;

  public static final int notification_bg_low_pressed = 0x7f0800b5;

  /**
   * Because the fields are sorted by name, notification_bg_normal comes after the low variants but
   * holds 0x00b6. That is higher than notification_bg_low_pressed at 0x00b5 and lower than
   * notification_bg_normal_pressed at 0x00b7.
   */
  public static final int notification_bg_normal = 0x7f0800b6;

  public static final int notification_bg_normal_pressed = 0x7f0800b7;

  public static final int notification_icon_background = 0x7f0800b8;

  public static final int notification_template_icon_bg = 0x7f0800b9;

  public static final int notification_template_icon_low_bg = 0x7f0800ba;

  public static final int notification_tile_bg = 0x7f0800bb;

  public static final int notify_panel_notification_icon_bg = 0x7f0800bc;

  /**
   * The supads_ block starts at 0x0170 and mostly counts up by one through supads_vip_header at
   * 0x01b7. The one exception is the four exchange fields further down.
   */
  public static final int supads_check_agree_pp_ua_selector = 0x7f080170;

  public static final int supads_comment_header = 0x7f080171;

  public static final int supads_comment_header_bird = 0x7f080172;

  public static final int supads_comment_header_dots = 0x7f080173;

  /**
   * The comment-header variants take entries 0x0171 through 0x0178 in name order. The 5star button
   * variants further on use the same seven suffixes at 0x019b through 0x01a1. The two sets are not
   * linked numerically, so code pairing a header with a button must name both fields.
   */
  public static final int supads_comment_header_niuniu = 0x7f080174;

  public static final int supads_comment_header_noya = 0x7f080175;

  public static final int supads_comment_header_rain = 0x7f080176;

  public static final int supads_comment_header_show = 0x7f080177;

  public static final int supads_comment_header_snowy = 0x7f080178;

  public static final int supads_edittext_bottom_line = 0x7f080179;

  public static final int supads_enjoy_vip_open = 0x7f08017a;

  public static final int supads_ic_about = 0x7f08017b;

  public static final int supads_ic_adscore = 0x7f08017c;

  public static final int supads_ic_backward = 0x7f08017d;

  public static final int supads_ic_check_circle = 0x7f08017e;

  public static final int supads_ic_check_circle_blue_checked = 0x7f08017f;

  public static final int supads_ic_check_circle_blue_unchecked = 0x7f080180;

  public static final int supads_ic_check_circle_green = 0x7f080181;

  public static final int supads_ic_close = 0x7f080182;

  public static final int supads_ic_close_circle = 0x7f080183;

  public static final int supads_ic_comment = 0x7f080184;

  public static final int supads_ic_crown = 0x7f080185;

  public static final int supads_ic_crown_black_16 = 0x7f080186;

  public static final int supads_ic_crown_gold_16 = 0x7f080187;

  public static final int supads_ic_del_account = 0x7f080188;

  /**
   * The four exchange fields hold 0x0257 through 0x025a. That is past the end of every tt_ value
   * and out of step with the supads_ fields around them. They are the highest entries in this
   * class.
   */
  public static final int supads_ic_exchange_1 = 0x7f080257;

  public static final int supads_ic_exchange_2 = 0x7f080258;

  public static final int supads_ic_exchange_3 = 0x7f080259;

  public static final int supads_ic_exchange_4 = 0x7f08025a;

  /**
   * After the exchange detour, numbering picks up again at 0x0189, one past supads_ic_del_account
   * at 0x0188. So the supads_ run from 0x0170 to 0x01b7 has no gaps except for those four moved
   * fields.
   */
  public static final int supads_ic_feedback = 0x7f080189;

  public static final int supads_ic_permission = 0x7f08018a;

  public static final int supads_ic_personalize = 0x7f08018b;

  public static final int supads_ic_pp = 0x7f08018c;

  public static final int supads_ic_sdk_collect = 0x7f08018d;

  public static final int supads_ic_ua = 0x7f08018e;

  public static final int supads_ic_user = 0x7f08018f;

  public static final int supads_ic_user_collect = 0x7f080190;

  public static final int supads_ic_vertical_block = 0x7f080191;

  public static final int supads_ic_wxpay = 0x7f080192;

  public static final int supads_image_account_avatar = 0x7f080193;

  public static final int supads_image_account_fit_avatar = 0x7f080194;

  public static final int supads_image_account_header = 0x7f080195;

  public static final int supads_image_account_header2 = 0x7f080196;

  public static final int supads_image_vip_right_items = 0x7f080197;

  public static final int supads_pic_vipicon = 0x7f080198;

  /**
   * This field holds entry 0x0199. From here the round_ fields run consecutively up to
   * supads_vip_header.
   */
  public static final int supads_radio_vip_selector = 0x7f080199;

  public static final int supads_round_button_5star = 0x7f08019a;

  public static final int supads_round_button_5star_bird = 0x7f08019b;

  public static final int supads_round_button_5star_dots = 0x7f08019c;

  public static final int supads_round_button_5star_niuniu = 0x7f08019d;

  public static final int supads_round_button_5star_noya = 0x7f08019e;

  public static final int supads_round_button_5star_rain = 0x7f08019f;

  public static final int supads_round_button_5star_show = 0x7f0801a0;

  public static final int supads_round_button_5star_snowy = 0x7f0801a1;

  public static final int supads_round_button_adscore = 0x7f0801a2;

  public static final int supads_round_button_agree = 0x7f0801a3;

  public static final int supads_round_button_commit = 0x7f0801a4;

  public static final int supads_round_button_disagree = 0x7f0801a5;

  public static final int supads_round_button_pay = 0x7f0801a6;

  public static final int supads_round_button_prime = 0x7f0801a7;

  public static final int supads_round_button_white = 0x7f0801a8;

  /**
   * supads_round_colors at 0x01a9 sits between the button fields, which end at 0x01a8, and the
   * dialog fields, which start at 0x01aa, keeping the run unbroken.
   */
  public static final int supads_round_colors = 0x7f0801a9;

  public static final int supads_round_dialog_adscore = 0x7f0801aa;

  public static final int supads_round_dialog_adscore_item = 0x7f0801ab;

  public static final int supads_round_dialog_comment = 0x7f0801ac;

  public static final int supads_round_dialog_exit = 0x7f0801ad;

  public static final int supads_round_dialog_login = 0x7f0801ae;

  public static final int supads_round_gray5 = 0x7f0801af;

  public static final int supads_round_gray_10 = 0x7f0801b0;

  public static final int supads_round_logout = 0x7f0801b1;

  public static final int supads_round_orange = 0x7f0801b2;

  public static final int supads_round_transparent = 0x7f0801b3;

  public static final int supads_round_transparent_20 = 0x7f0801b4;

  public static final int supads_round_yellow_10 = 0x7f0801b5;

  public static final int supads_round_yellow_20 = 0x7f0801b6;

  /**
   * This is the last supads_ value, 0x01b7. The next value up, 0x01b8, belongs to
   * tt_ad_download_progress_bar_horizontal, so this block and the first tt_ run are numerically
   * adjacent.
   */
  public static final int supads_vip_header = 0x7f0801b7;

  /**
   * The tooltip_ pair holds 0x00e7 and 0x00e8. They stand alone in value, with no other field near
   * them.
   */
  public static final int tooltip_frame_dark = 0x7f0800e7;

  public static final int tooltip_frame_light = 0x7f0800e8;

  /**
   * The tt_ fields fall into two numeric runs. The first runs from 0x01b8 to 0x01e1 and the second
   * from 0x01ef to 0x0256. Because the fields are declared by name, the two runs are interleaved
   * throughout the rest of the file.
   */
  public static final int tt_ad_download_progress_bar_horizontal = 0x7f0801b8;

  /**
   * The tt_ad_logo variants jump to 0x01ef, the start of the second tt_ run, just one line after
   * tt_ad_download_progress_bar_horizontal at 0x01b8 in the first.
   */
  public static final int tt_ad_logo = 0x7f0801ef;

  public static final int tt_ad_logo_backup = 0x7f0801f0;

  public static final int tt_ad_logo_new = 0x7f0801f1;

  public static final int tt_ad_logo_small = 0x7f0801f2;

  /**
   * This value, 0x01b9, falls back into the first tt_ run. The values around it are 0x01f2 above
   * and 0x01f3 below.
   */
  public static final int tt_ad_skip_btn_bg = 0x7f0801b9;

  public static final int tt_adapter_baidu_logo = 0x7f0801f3;

  public static final int tt_adapter_gdt_logo = 0x7f0801f4;

  public static final int tt_adapter_ks_logo = 0x7f0801f5;

  public static final int tt_adl_action_bg = 0x7f0801ba;

  public static final int tt_adl_action_new_bg = 0x7f0801bb;

  public static final int tt_adl_download_progress_bar_horizontal = 0x7f0801bc;

  public static final int tt_adl_download_progress_bar_horizontal_new = 0x7f0801bd;

  public static final int tt_adl_install_action_bg = 0x7f0801be;

  public static final int tt_app_detail_back_btn = 0x7f0801f6;

  public static final int tt_app_detail_black = 0x7f0801f7;

  public static final int tt_app_detail_info = 0x7f0801f8;

  /**
   * The appdownloader_ fields hold a block of seven consecutive entries, 0x01bf through 0x01c5.
   * They follow directly after the adl_ block, which ends at 0x01be.
   */
  public static final int tt_appdownloader_action_bg = 0x7f0801bf;

  public static final int tt_appdownloader_action_new_bg = 0x7f0801c0;

  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f0801c1;

  public static final int tt_appdownloader_detail_download_success_bg = 0x7f0801c2;

  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f0801c3;

  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f0801c4;

  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f0801c5;

  public static final int tt_arrow_down = 0x7f0801f9;

  public static final int tt_arrow_left = 0x7f0801fa;

  public static final int tt_arrow_right = 0x7f0801fb;

  public static final int tt_arrow_up = 0x7f0801fc;

  public static final int tt_back_video = 0x7f0801fd;

  public static final int tt_blue_hand = 0x7f0801fe;

  /**
   * tt_browser_progress_style at 0x01c6 belongs to the first run. The fields on either side of it
   * belong to the second run.
   */
  public static final int tt_browser_progress_style = 0x7f0801c6;

  public static final int tt_close_btn = 0x7f0801ff;

  public static final int tt_close_move_details_normal = 0x7f080200;

  public static final int tt_copy_privacy_url_btn = 0x7f080201;

  public static final int tt_coupon_bg = 0x7f080202;

  public static final int tt_dislike_icon = 0x7f080203;

  public static final int tt_dislike_icon2 = 0x7f080204;

  public static final int tt_dislike_icon_inter_night = 0x7f080205;

  public static final int tt_dislike_icon_night = 0x7f080206;

  public static final int tt_download_btn_bg = 0x7f080207;

  public static final int tt_download_dialog_btn_bg = 0x7f080208;

  public static final int tt_ecomm_page_backup_img = 0x7f080209;

  public static final int tt_ecomm_page_btn_bg = 0x7f08020a;

  public static final int tt_ecomm_page_line = 0x7f08020b;

  public static final int tt_enlarge_video = 0x7f08020c;

  public static final int tt_forward_video = 0x7f08020d;

  /**
   * The three tt_ic_ fields hold consecutive entries 0x01c7 through 0x01c9 in the first run,
   * carrying on straight from tt_browser_progress_style.
   */
  public static final int tt_ic_back_light = 0x7f0801c7;

  public static final int tt_ic_top_again_bg = 0x7f0801c8;

  public static final int tt_ic_top_arrow_right = 0x7f0801c9;

  public static final int tt_icon_live_video = 0x7f08020e;

  public static final int tt_im_fs_handle = 0x7f08020f;

  public static final int tt_im_fs_tip = 0x7f080210;

  public static final int tt_live_ad_loading_btn_status = 0x7f080211;

  public static final int tt_live_ad_status_icon = 0x7f080212;

  public static final int tt_live_avatar_bg = 0x7f080213;

  public static final int tt_live_feed_status_icon = 0x7f080214;

  public static final int tt_live_icon_red = 0x7f080215;

  public static final int tt_live_loading = 0x7f080216;

  /**
   * This value, 0x01ca, is in the first run, while tt_live_loading just above is 0x0216 in the
   * second. Code that groups these fields by name prefix gets values from both runs.
   */
  public static final int tt_live_video_loading_progress = 0x7f0801ca;

  public static final int tt_lu_backup_img = 0x7f080217;

  public static final int tt_mute = 0x7f080218;

  public static final int tt_new_pause_video = 0x7f080219;

  public static final int tt_new_play_video = 0x7f08021a;

  public static final int tt_normalscreen_loading = 0x7f08021b;

  public static final int tt_open_app_detail_download_btn_bg = 0x7f08021c;

  public static final int tt_open_app_detail_list_item = 0x7f08021d;

  public static final int tt_play_movebar_textpage = 0x7f0801cb;

  public static final int tt_playable_btn_bk = 0x7f0801cc;

  public static final int tt_playable_game_icon = 0x7f08021e;

  public static final int tt_ratingbar_empty_star2 = 0x7f08021f;

  public static final int tt_ratingbar_full_star2 = 0x7f080220;

  public static final int tt_refreshing_video_textpage = 0x7f0801cd;

  /**
   * These two fields hold 0x0221 and 0x0222 in the second run. The similarly named field just
   * above them holds 0x01cd in the first run.
   */
  public static final int tt_refreshing_video_textpage_normal = 0x7f080221;

  public static final int tt_refreshing_video_textpage_pressed = 0x7f080222;

  public static final int tt_retain_gift = 0x7f080223;

  public static final int tt_reward_again_gift = 0x7f080224;

  /**
   * Fields with the same reward prefix are spread across both runs. For example, auth_gold_icon is
   * 0x01ce, box_time_bg is 0x0225 and chest_btn_bg is 0x01cf.
   */
  public static final int tt_reward_auth_gold_icon = 0x7f0801ce;

  public static final int tt_reward_box_time_bg = 0x7f080225;

  public static final int tt_reward_browse_multi_icon = 0x7f080226;

  public static final int tt_reward_chest_box = 0x7f080227;

  public static final int tt_reward_chest_btn_bg = 0x7f0801cf;

  public static final int tt_reward_chest_gift2 = 0x7f080228;

  public static final int tt_reward_chest_gift_open2 = 0x7f080229;

  public static final int tt_reward_chest_tip = 0x7f0801d0;

  public static final int tt_reward_coin = 0x7f08022a;

  public static final int tt_reward_dislike_icon = 0x7f08022b;

  public static final int tt_reward_full_feedback = 0x7f08022c;

  public static final int tt_reward_full_mute = 0x7f08022d;

  public static final int tt_reward_full_unmute = 0x7f08022e;

  public static final int tt_right_arrow = 0x7f08022f;

  public static final int tt_saas_close = 0x7f080230;

  public static final int tt_shadow_fullscreen_top = 0x7f080231;

  public static final int tt_shop_page_red_bag = 0x7f080232;

  public static final int tt_shop_page_return = 0x7f080233;

  public static final int tt_shrink_fullscreen = 0x7f080234;

  public static final int tt_shrink_video = 0x7f080235;

  public static final int tt_skip_btn = 0x7f080236;

  /**
   * The splash_ fields declared here, from backup_bg to card_shake, hold 0x01d1 through 0x01d7 in
   * the first run. The splash_ fields from click_bar_go onward hold 0x0237 through 0x024a in the
   * second.
   */
  public static final int tt_splash_ad_backup_bg = 0x7f0801d1;

  public static final int tt_splash_ad_backup_btn_bg = 0x7f0801d2;

  public static final int tt_splash_arrow = 0x7f0801d3;

  public static final int tt_splash_card_btn_bg = 0x7f0801d4;

  public static final int tt_splash_card_close = 0x7f0801d5;

  public static final int tt_splash_card_feedback_bg = 0x7f0801d6;

  public static final int tt_splash_card_shake = 0x7f0801d7;

  public static final int tt_splash_click_bar_go = 0x7f080237;

  public static final int tt_splash_hand = 0x7f080238;

  public static final int tt_splash_hand2 = 0x7f080239;

  public static final int tt_splash_hand3 = 0x7f08023a;

  public static final int tt_splash_mute = 0x7f08023b;

  public static final int tt_splash_rock = 0x7f08023c;

  /**
   * The slide fields take consecutive entries 0x023e through 0x0244, with no other group's values
   * in between.
   */
  public static final int tt_splash_shake_hand = 0x7f08023d;

  public static final int tt_splash_slide_right_bg = 0x7f08023e;

  public static final int tt_splash_slide_right_circle = 0x7f08023f;

  public static final int tt_splash_slide_up_10 = 0x7f080240;

  public static final int tt_splash_slide_up_arrow = 0x7f080241;

  public static final int tt_splash_slide_up_bg = 0x7f080242;

  public static final int tt_splash_slide_up_circle = 0x7f080243;

  public static final int tt_splash_slide_up_finger = 0x7f080244;

  public static final int tt_splash_twist = 0x7f080245;

  public static final int tt_splash_unlock_btn_bg = 0x7f080246;

  public static final int tt_splash_unlock_icon_empty = 0x7f080247;

  public static final int tt_splash_unlock_image_arrow = 0x7f080248;

  public static final int tt_splash_unlock_image_go = 0x7f080249;

  public static final int tt_splash_unmute = 0x7f08024a;

  public static final int tt_star = 0x7f08024b;

  public static final int tt_star_empty_bg = 0x7f08024c;

  public static final int tt_star_full_bg = 0x7f08024d;

  public static final int tt_star_thick = 0x7f08024e;

  public static final int tt_stop_movebar_textpage = 0x7f0801d8;

  public static final int tt_suggestion_logo = 0x7f08024f;

  public static final int tt_tooltip_people = 0x7f080250;

  /**
   * The ugen_ fields make up six consecutive first-run entries, 0x01d9 through 0x01de.
   */
  public static final int tt_ugen_back = 0x7f0801d9;

  public static final int tt_ugen_close = 0x7f0801da;

  public static final int tt_ugen_logo = 0x7f0801db;

  public static final int tt_ugen_muted = 0x7f0801dc;

  public static final int tt_ugen_rating_star = 0x7f0801dd;

  public static final int tt_ugen_unmuted = 0x7f0801de;

  public static final int tt_unmute = 0x7f080251;

  public static final int tt_user = 0x7f080252;

  public static final int tt_video_close_drawable = 0x7f080253;

  /**
   * This value, 0x01df, together with the two wriggle_ fields at 0x01e0 and 0x01e1, ends the first
   * tt_ run.
   */
  public static final int tt_video_loading_progress_bar = 0x7f0801df;

  public static final int tt_white_hand = 0x7f080254;

  public static final int tt_white_righterbackicon_titlebar = 0x7f080255;

  /**
   * This value, 0x0256, ends the second tt_ run. The next entry up, 0x0257, is
   * supads_ic_exchange_1.
   */
  public static final int tt_white_slide_up = 0x7f080256;

  public static final int tt_wriggle_union = 0x7f0801e0;

  public static final int tt_wriggle_union_white = 0x7f0801e1;

  /**
   * The ttdownloader_ fields hold 0x01e2 through 0x01ec, filling the gap between the two tt_ runs.
   * The gdt_ pair and tt_ad_logo then follow at 0x01ed upward.
   */
  public static final int ttdownloader_bg_appinfo_btn = 0x7f0801e2;

  public static final int ttdownloader_bg_appinfo_dialog = 0x7f0801e3;

  public static final int ttdownloader_bg_button_blue_corner = 0x7f0801e4;

  public static final int ttdownloader_bg_kllk_btn1 = 0x7f0801e5;

  public static final int ttdownloader_bg_kllk_btn2 = 0x7f0801e6;

  public static final int ttdownloader_bg_transparent = 0x7f0801e7;

  public static final int ttdownloader_bg_white_corner = 0x7f0801e8;

  public static final int ttdownloader_dash_line = 0x7f0801e9;

  public static final int ttdownloader_icon_back_arrow = 0x7f0801ea;

  public static final int ttdownloader_icon_download = 0x7f0801eb;

  /**
   * This field holds 0x7f0801ec. It is the last field declared but not the highest value, since
   * supads_ic_exchange_4 at 0x7f08025a is higher. Any code that needs the largest identifier must
   * compare the values instead of taking the last field.
   */
  public static final int ttdownloader_icon_yes = 0x7f0801ec;
}
