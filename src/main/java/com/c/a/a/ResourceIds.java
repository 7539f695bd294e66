/*
 * Groups named int ids for string entries under a nested StringIds class, one public field per
 * name. Every field except qupai_auth_first_toast is a compile-time constant, which the compiler
 * copies into any class that reads it. That one field is instead assigned in a static initializer
 * and read at run time. Fields are listed alphabetically by name, not by value.
 */
package com.c.a.a;

/**
 * Declared final with only a nested holder class, so it serves purely as a namespace.
 */
public final class ResourceIds {

	/**
	 * No two fields here share a value, so an id read back at run time maps to exactly one name.
	 */
	public static final class StringIds {

		/**
		 * The ten abc_ entries from here through abc_capital_on take consecutive values 2131165184
		 * to 2131165193.
		 */
		public static final int abc_action_bar_home_description = 2131165184;
		public static final int abc_action_bar_home_description_format = 2131165185;
		public static final int abc_action_bar_home_subtitle_description_format = 2131165186;
		public static final int abc_action_bar_up_description = 2131165187;
		public static final int abc_action_menu_overflow_description = 2131165188;
		public static final int abc_action_mode_done = 2131165189;
		public static final int abc_activity_chooser_view_see_all = 2131165190;
		public static final int abc_activitychooserview_choose_application = 2131165191;
		public static final int abc_capital_off = 2131165192;
		public static final int abc_capital_on = 2131165193;
		/**
		 * The abc_font_family_ entries jump ahead to 2131165253 through 2131165264, because
		 * alphabetical order and value order differ.
		 */
		public static final int abc_font_family_body_1_material = 2131165253;
		public static final int abc_font_family_body_2_material = 2131165254;
		public static final int abc_font_family_button_material = 2131165255;
		public static final int abc_font_family_caption_material = 2131165256;
		public static final int abc_font_family_display_1_material = 2131165257;
		public static final int abc_font_family_display_2_material = 2131165258;
		public static final int abc_font_family_display_3_material = 2131165259;
		public static final int abc_font_family_display_4_material = 2131165260;
		public static final int abc_font_family_headline_material = 2131165261;
		public static final int abc_font_family_menu_material = 2131165262;
		public static final int abc_font_family_subhead_material = 2131165263;
		public static final int abc_font_family_title_material = 2131165264;
		/**
		 * Back in value order, abc_search_hint to abc_toolbar_collapse_description run from
		 * 2131165194 to 2131165202, continuing just after abc_capital_on.
		 */
		public static final int abc_search_hint = 2131165194;
		public static final int abc_searchview_description_clear = 2131165195;
		public static final int abc_searchview_description_query = 2131165196;
		public static final int abc_searchview_description_search = 2131165197;
		public static final int abc_searchview_description_submit = 2131165198;
		public static final int abc_searchview_description_voice = 2131165199;
		public static final int abc_shareactionprovider_share_with = 2131165200;
		public static final int abc_shareactionprovider_share_with_application = 2131165201;
		public static final int abc_toolbar_collapse_description = 2131165202;
		/**
		 * app_camera and app_name take the adjacent values 2131165272 and 2131165273.
		 */
		public static final int app_camera = 2131165272;
		public static final int app_name = 2131165273;
		public static final int click_for_paster_sort = 2131165281;
		/**
		 * The three dlg_message_ entries take consecutive values 2131165297 to 2131165299.
		 */
		public static final int dlg_message_qupai_confirm_start_dubbing = 2131165297;
		public static final int dlg_message_qupai_confirm_use_music = 2131165298;
		public static final int dlg_message_qupai_confirm_use_mv = 2131165299;
		/**
		 * The three live_ entries take consecutive values 2131165362 to 2131165364.
		 */
		public static final int live_create = 2131165362;
		public static final int live_play = 2131165363;
		public static final int live_stop = 2131165364;
		public static final int long_click_for_drag = 2131165367;
		public static final int need_download_special_font = 2131165372;
		public static final int powered_text = 2131165395;
		/**
		 * The qupai_ fields from here to qupai_video_trim_tips, with qupai_auth_first_toast
		 * included, cover every value from 2131165397 to 2131165528 exactly once.
		 */
		public static final int qupai_audio_mix_track_dubbing = 2131165397;
		public static final int qupai_audio_mix_track_main = 2131165398;
		public static final int qupai_audio_mix_track_music = 2131165399;
		/**
		 * A blank final, so it must be assigned exactly once in the static initializer below; it
		 * is not a constant expression, and reading it triggers initialization of StringIds.
		 */
		public static final int qupai_auth_first_toast;
		/**
		 * Continues at 2131165401, right after the 2131165400 given to qupai_auth_first_toast in
		 * the static block.
		 */
		public static final int qupai_back = 2131165401;
		public static final int qupai_beautyskin = 2131165402;
		public static final int qupai_beautyskin_close = 2131165403;
		public static final int qupai_beautyskin_open = 2131165404;
		public static final int qupai_btn_text_download_music = 2131165405;
		public static final int qupai_btn_text_download_mv = 2131165406;
		public static final int qupai_camera_zoom_indicator = 2131165407;
		public static final int qupai_change_diyoverlay_group = 2131165408;
		public static final int qupai_decompress_waiting = 2131165409;
		public static final int qupai_diy_font_color = 2131165410;
		public static final int qupai_diy_font_keyboard = 2131165411;
		public static final int qupai_diy_font_typeface = 2131165412;
		public static final int qupai_diy_guide_tip_batch = 2131165413;
		public static final int qupai_diy_guide_tip_preview = 2131165414;
		public static final int qupai_diy_guide_tip_timeline = 2131165415;
		public static final int qupai_diy_guide_tip_video = 2131165416;
		public static final int qupai_diy_locked_remark = 2131165417;
		public static final int qupai_diy_locked_share = 2131165418;
		public static final int qupai_diy_locked_sms = 2131165419;
		public static final int qupai_diy_locked_sucai = 2131165420;
		public static final int qupai_diy_locked_three = 2131165421;
		public static final int qupai_diy_text_edit_completed = 2131165422;
		public static final int qupai_dlg_button_cancel = 2131165423;
		public static final int qupai_dlg_button_confirm = 2131165424;
		public static final int qupai_dlg_button_no = 2131165425;
		public static final int qupai_dlg_button_ok = 2131165426;
		public static final int qupai_dlg_button_yes = 2131165427;
		public static final int qupai_dlg_editor_quit_message = 2131165428;
		public static final int qupai_dlg_record_abandon_message = 2131165429;
		public static final int qupai_dlg_record_abandon_quit = 2131165430;
		public static final int qupai_dlg_record_abandon_reset = 2131165431;
		public static final int qupai_dlg_record_quit_save = 2131165432;
		public static final int qupai_download_cancel = 2131165433;
		public static final int qupai_download_diyoverlay_group = 2131165434;
		public static final int qupai_download_failed_goon = 2131165435;
		public static final int qupai_download_goon = 2131165436;
		public static final int qupai_download_immediately = 2131165437;
		public static final int qupai_download_paster_all = 2131165438;
		public static final int qupai_download_paster_goahead = 2131165439;
		public static final int qupai_downloading = 2131165440;
		public static final int qupai_downloading_waiting = 2131165441;
		public static final int qupai_dubbing_title = 2131165442;
		public static final int qupai_effect_animation_overlay = 2131165443;
		public static final int qupai_effect_audio_mix = 2131165444;
		public static final int qupai_effect_caption = 2131165445;
		public static final int qupai_effect_filter = 2131165446;
		public static final int qupai_effect_mv = 2131165447;
		public static final int qupai_effect_text_color = 2131165448;
		public static final int qupai_effect_text_stroke = 2131165449;
		public static final int qupai_file_can_not_delete = 2131165450;
		public static final int qupai_function_message = 2131165451;
		public static final int qupai_gallery_activity_title = 2131165452;
		public static final int qupai_gallery_tab_title_draft = 2131165453;
		public static final int qupai_gallery_tab_title_import_photo = 2131165454;
		public static final int qupai_gallery_tab_title_import_video = 2131165455;
		public static final int qupai_import_empty_message = 2131165456;
		public static final int qupai_import_toast = 2131165457;
		public static final int qupai_import_video_guide = 2131165458;
		public static final int qupai_imv = 2131165459;
		public static final int qupai_imv_locked_free = 2131165460;
		public static final int qupai_imv_locked_remark = 2131165461;
		public static final int qupai_imv_locked_unlock = 2131165462;
		public static final int qupai_imv_locked_wx = 2131165463;
		public static final int qupai_install_font = 2131165464;
		public static final int qupai_live = 2131165465;
		public static final int qupai_loading_font_waiting = 2131165466;
		public static final int qupai_media_face_detect_process_name = 2131165467;
		public static final int qupai_media_process_name = 2131165468;
		public static final int qupai_media_workspace_dir = 2131165469;
		public static final int qupai_message_camera_acquisition_failure = 2131165470;
		public static final int qupai_message_no_memory_failure = 2131165471;
		public static final int qupai_no_photo_file = 2131165472;
		public static final int qupai_no_sdcard_exit = 2131165473;
		public static final int qupai_no_sdcard_exit_photo = 2131165474;
		public static final int qupai_no_video_file = 2131165475;
		public static final int qupai_nodraft = 2131165476;
		public static final int qupai_novideo = 2131165477;
		public static final int qupai_overlay_guide_tip_manage = 2131165478;
		public static final int qupai_paster_download_first_success = 2131165479;
		public static final int qupai_paster_download_success = 2131165480;
		public static final int qupai_photo = 2131165481;
		public static final int qupai_photo_decode_failed = 2131165482;
		public static final int qupai_project_saved_toast = 2131165483;
		public static final int qupai_recommend_cancel = 2131165484;
		public static final int qupai_recommend_immediately = 2131165485;
		public static final int qupai_recorder_face_appear_tip = 2131165486;
		public static final int qupai_recorder_gallery_tip_ok = 2131165487;
		public static final int qupai_recorder_know = 2131165488;
		public static final int qupai_recorder_timeline_time_format = 2131165489;
		public static final int qupai_skinlevelprocess = 2131165490;
		public static final int qupai_sound_mixer_effect_none = 2131165491;
		public static final int qupai_sure_delete_current_photo = 2131165492;
		public static final int qupai_sure_delete_current_video = 2131165493;
		public static final int qupai_sure_delete_draft = 2131165494;
		public static final int qupai_text_count_outof = 2131165495;
		public static final int qupai_toast_asset_download_failure = 2131165496;
		public static final int qupai_transcode_in_progress = 2131165497;
		public static final int qupai_trim_guide_drag = 2131165498;
		public static final int qupai_trim_guide_drag_thumbnail = 2131165499;
		public static final int qupai_trim_open_video_failed = 2131165500;
		public static final int qupai_trim_video_failed = 2131165501;
		public static final int qupai_unlock_diyoverlay_group = 2131165502;
		public static final int qupai_ve_none = 2131165503;
		public static final int qupai_video = 2131165504;
		public static final int qupai_video_activity_parent = 2131165505;
		public static final int qupai_video_album_list = 2131165506;
		public static final int qupai_video_edit_activity_title = 2131165507;
		public static final int qupai_video_recorder_tip_beauty_skin = 2131165508;
		public static final int qupai_video_recorder_tip_before_start_1 = 2131165509;
		public static final int qupai_video_recorder_tip_before_start_2 = 2131165510;
		public static final int qupai_video_recorder_tip_confirm_delete = 2131165511;
		public static final int qupai_video_recorder_tip_first_delete = 2131165512;
		public static final int qupai_video_recorder_tip_first_stop_1 = 2131165513;
		public static final int qupai_video_recorder_tip_first_stop_2 = 2131165514;
		public static final int qupai_video_recorder_tip_first_stop_3 = 2131165515;
		public static final int qupai_video_recorder_tip_import = 2131165516;
		public static final int qupai_video_recorder_tip_progress_1 = 2131165517;
		public static final int qupai_video_recorder_tip_progress_2 = 2131165518;
		public static final int qupai_video_recorder_tip_recording_1 = 2131165519;
		public static final int qupai_video_recorder_tip_recording_2 = 2131165520;
		public static final int qupai_video_recorder_tip_recording_3 = 2131165521;
		public static final int qupai_video_recorder_tip_save_completion = 2131165522;
		public static final int qupai_video_recorder_tip_stop_1 = 2131165523;
		public static final int qupai_video_recorder_tip_stop_2 = 2131165524;
		public static final int qupai_video_recorder_tip_stop_3 = 2131165525;
		public static final int qupai_video_recorder_tip_stop_4 = 2131165526;
		public static final int qupai_video_trim = 2131165527;
		public static final int qupai_video_trim_tips = 2131165528;
		/**
		 * The two recommend_to_weixin_ entries take 2131165530 and 2131165531; no field here has
		 * 2131165529.
		 */
		public static final int recommend_to_weixin_for_unlock_font = 2131165530;
		public static final int recommend_to_weixin_for_unlock_paster = 2131165531;
		/**
		 * search_menu_title and status_bar_notification_info_overflow sort late by name but hold
		 * 2131165203 and 2131165204, right after abc_toolbar_collapse_description.
		 */
		public static final int search_menu_title = 2131165203;
		public static final int settting_new_version = 2131165547;
		public static final int status_bar_notification_info_overflow = 2131165204;
		/**
		 * The three tip_qupai_self_timer_ entries take consecutive values 2131165560 to
		 * 2131165562.
		 */
		public static final int tip_qupai_self_timer_countdown = 2131165560;
		public static final int tip_qupai_self_timer_countdown_cancel_1 = 2131165561;
		public static final int tip_qupai_self_timer_countdown_cancel_2 = 2131165562;
		public static final int toast_qupai_project_auto_save = 2131165566;
		/**
		 * The two toggle_switch_beauty_ entries take 2131165567 and 2131165568, just after
		 * toast_qupai_project_auto_save at 2131165566.
		 */
		public static final int toggle_switch_beauty_off = 2131165567;
		public static final int toggle_switch_beauty_on = 2131165568;
		/**
		 * update_later and update_now take 2131165573 and 2131165574, the largest values in the
		 * class.
		 */
		public static final int update_later = 2131165573;
		public static final int update_now = 2131165574;

		static {
			// Runs when StringIds is initialized; changing this value takes effect without
			// recompiling callers, unlike the inlined constants above.
			qupai_auth_first_toast = 2131165400;
		}
	}
}
