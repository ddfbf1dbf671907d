package wj.utils.base;

public final class R {
	public static final class xml
	{
		public static final int	 permission_file_paths 	= 0x7f050001;	
	}

    public static final class styleable
    {
    	public static final int FontFamilyFont_font 				= 1;
    	public static final int FontFamilyFont_fontStyle 			= 0;
    	public static final int FontFamilyFont_fontWeight 			= 2;
    	public static final int FontFamily_fontProviderAuthority 	= 0;
    	public static final int FontFamily_fontProviderCerts 		= 3;
    	public static final int FontFamily_fontProviderFetchStrategy = 4;
    	public static final int FontFamily_fontProviderFetchTimeout = 5;
    	public static final int FontFamily_fontProviderPackage 		= 1;
    	public static final int FontFamily_fontProviderQuery 		= 2;
    	public static final int ProgressWheel_pwBarColor 			= 3;
    	public static final int ProgressWheel_pwBarLength 			= 11;
    	public static final int ProgressWheel_pwBarWidth 			= 10;
    	public static final int ProgressWheel_pwCircleColor 		= 8;
    	public static final int ProgressWheel_pwContourColor 		= 12;
    	public static final int ProgressWheel_pwContourSize 		= 13;
    	public static final int ProgressWheel_pwDelayMillis 		= 7;
    	public static final int ProgressWheel_pwRadius 				= 9;
    	public static final int ProgressWheel_pwRimColor 			= 4;
    	public static final int ProgressWheel_pwRimWidth 			= 5;
    	public static final int ProgressWheel_pwSpinSpeed 			= 6;
    	public static final int ProgressWheel_pwText 				= 0;
    	public static final int ProgressWheel_pwTextColor 			= 1;
    	public static final int ProgressWheel_pwTextSize 			= 2;
    	public static final int vericationCodeInput_box 			= 0;
    	public static final int vericationCodeInput_child_h_padding = 1;
    	public static final int vericationCodeInput_child_v_padding = 2;
    	public static final int vericationCodeInput_inputType 		= 4;
    	public static final int vericationCodeInput_padding 		= 3;

    	public static final int[] FontFamily = new int[]{0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031};
    	public static final int[] FontFamilyFont = new int[]{0x7f010032, 0x7f010033, 0x7f010034};
    	public static final int[] ProgressWheel = new int[]{0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
    			0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042};
    	public static final int[] vericationCodeInput = new int[]{0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047};
    }
	
    public static final class style 
    {
    	public static final int LBGameAppTheme 					= 0x7f090001;	
    	public static final int TextAppearance_Compat_Notification_Title = 0x7f090009;
    	public static final int CustomDialogTheme				= 0x7f09000e;
    	
    	public static final int Permission						= 0x7f09000d;
    	public static final int Permission_Theme				= 0x7f09000f;
    	// activity theme for permission
    	public static final int Permission_Theme_Activity		= 0x7f090010;
    	public static final int Permission_Theme_Dialog			= 0x7f090002;
    	
    	public static final int wj_dialog_style					= 0x7f09001a;
    	public static final int wjmoregame_dialog_style			= 0x7f09001c;
    	 
    	public static final int wj_verification_style			= 0x7f09001b;

    	public static final int TextAppearance_Compat_Notification 				= 0x7f090003;
    	public static final int TextAppearance_Compat_Notification_Info 		= 0x7f090004;
    	public static final int TextAppearance_Compat_Notification_Info_Media 	= 0x7f090005;
    	public static final int TextAppearance_Compat_Notification_Line2 		= 0x7f090011;
    	public static final int TextAppearance_Compat_Notification_Line2_Media 	= 0x7f090012;
    	public static final int TextAppearance_Compat_Notification_Media 		= 0x7f090006;
    	public static final int TextAppearance_Compat_Notification_Time 		= 0x7f090007;
    	public static final int TextAppearance_Compat_Notification_Time_Media 	= 0x7f090008;
    	public static final int TextAppearance_Compat_Notification_Title_Media 	= 0x7f09000a;
    	public static final int Widget_Compat_NotificationActionContainer 		= 0x7f09000b;
    	public static final int Widget_Compat_NotificationActionText 			= 0x7f09000c;
    	public static final int lbmoregame_dialog_anim 			= 0x7f090015;
    	public static final int lbmoregame_dialog_style 		= 0x7f090016;
    	public static final int lbpromo_dialog_style 			= 0x7f090017;
    	public static final int lbpromo_dialog_style_anim 		= 0x7f090018;
    }  
    
    public static final class layout 
    {
    	public static final int layout_camera_frame 			= 0x7f030005;
    	
    	public static final int fenvabex_splash_layout 			= 0x7f030013;
    	
    	public static final int lbmoregame_button_layout 		= 0x7f03000b;
    	public static final int lbmoregame_dialog_layout 		= 0x7f03000c;
    	public static final int lbmoregame_view_layout 			= 0x7f03000f;
    	
    	public static final int wjaward_layout 					= 0x7f030026;
    	
    	public static final int wjcamera_layout 				= 0x7f030027;
    	
    	public static final int wjverification_layout 			= 0x7f030028;
    	
    	public static final int notification_action 			= 0x7f030014;

    	public static final int activity_promo_test 			= 0x7f030002;
    	public static final int lbmoregame_view_apps_list_col_layout 	= 0x7f03000d;
    	public static final int lbmoregame_view_apps_list_row_layout 	= 0x7f03000e;
    	public static final int lbmoregame_view_top_banner_layout 		= 0x7f030010;
    	public static final int lbpromo_floater_layout 			= 0x7f030011;
    	public static final int lbpromo_interstitial_layout 	= 0x7f030012;
    	public static final int notification_action_tombstone 	= 0x7f030015;
    	public static final int notification_media_action 		= 0x7f030016;
    	public static final int notification_media_cancel_action = 0x7f030017;
    	public static final int notification_template_big_media = 0x7f030018;
    	public static final int notification_template_big_media_custom 			= 0x7f030019;
    	public static final int notification_template_big_media_narrow 			= 0x7f03001a;
    	public static final int notification_template_big_media_narrow_custom 	= 0x7f03001b;
    	public static final int notification_template_custom_big 		= 0x7f03001c;
    	public static final int notification_template_icon_group 		= 0x7f03001d;
    	public static final int notification_template_lines_media 		= 0x7f03001e;
    	public static final int notification_template_media 			= 0x7f03001f;
    	public static final int notification_template_media_custom 		= 0x7f030020;
    	public static final int notification_template_part_chronometer 	= 0x7f030021;
    	public static final int notification_template_part_time 		= 0x7f030022;
    }

   
    public static final class string 
    {
    	public static final int no_camera						= 0x7f070074;
    	public static final int app_name						= 0x7f070069;
    	public static final int status_bar_notification_info_overflow   = 0x7f070000;
    	public static final int lbpromo_appstore_name_default   		= 0x7f070047;
    	public static final int lbpromo_inter_intent_failed   	= 0x7f070048;
    	public static final int lbpromo_notifi_title 			= 0x7f070049;
    	public static final int lbpromo_notifi_title_suffix 	= 0x7f07004a;
    	
    	public static final int moregame_notifi_title_suffix 	= 0x7f070030;
    	public static final int moregame_notifi_title 			= 0x7f07002f;
    	
    	public static final int lbpromo_appstore_name_huawei	= 0x7f07006e;
    	public static final int lbpromo_appstore_name_vivo		= 0x7f070071;
    	public static final int lbpromo_appstore_name_oppo		= 0x7f070070;
    	public static final int lbpromo_appstore_name_mi		= 0x7f07006f;
    	
    	// permission
    	public static final int permission_name_calendar    	= 0x7f070052;
    	public static final int permission_name_camera      	= 0x7f070053;
    	public static final int permission_name_contacts      	= 0x7f070054;
    	public static final int permission_name_location      	= 0x7f070055;
    	public static final int permission_name_microphone   	= 0x7f070056;
    	public static final int permission_name_phone      		= 0x7f070057;
    	public static final int permission_name_sensors      	= 0x7f070058;
    	public static final int permission_name_sms      		= 0x7f070059;
    	public static final int permission_name_storage      	= 0x7f07005a;
    	public static final int dialog_msg_permission_failed	= 0x7f07003d;	
    	
    	public static final int str_health_notice 				= 0x7f070065;
    	public static final int str_health_notice_title 		= 0x7f070066;
    	public static final int str_CIP 						= 0x7f070063;
    	
    	public static final int lbpromo_appstore_name_4399 		= 0x7f07006d;
    	
    	public static final int lbpromo_floater_image_desp 		= 0x7f070073;
    	public static final int lbpromo_floater_frame_desp 		= 0x7f070072;
    	
    	public static final int moregame_dialog_playitnow 		= 0x7f07002e;
    	public static final int moregame_dialog_later 			= 0x7f07002d;
    	
    	// Age survey
    	public static final int age_survey_hint					= 0x7f070031;

    	public static final int arcamera_option_album 			= 0x7f070032;
    	public static final int arcamera_option_photo 			= 0x7f070033;
    	public static final int arcamera_option_title 			= 0x7f070034;
    	public static final int award_dialog_title 				= 0x7f070035;
    	public static final int candy_story_title 				= 0x7f070036;
    	public static final int dialog_button_cancel 			= 0x7f070037;
    	public static final int dialog_button_continue 			= 0x7f070038;
    	public static final int dialog_button_no 				= 0x7f070039;
    	public static final int dialog_button_ok 				= 0x7f07003a;
    	public static final int dialog_button_setting 			= 0x7f07003b;
    	public static final int dialog_button_yes 				= 0x7f07003c;
    	public static final int dialog_title_permission_rationale = 0x7f07003e;
    	public static final int for_parents_title 				= 0x7f07003f;
    	public static final int gift_code_failure 				= 0x7f070040;
    	public static final int gift_code_in_progress 			= 0x7f070041;
    	public static final int gift_code_invalid 				= 0x7f070042;
    	public static final int gift_code_network_failure 		= 0x7f070043;
    	public static final int gift_code_success 				= 0x7f070044;
    	public static final int gift_code_unlock_functionality 	= 0x7f070045;
    	public static final int gift_code_used 					= 0x7f070046;
    	public static final int mail_title 						= 0x7f07004b;
    	public static final int msg_permission_rationale 		= 0x7f07004c;
    	public static final int msg_permission_rationale_always_failed = 0x7f07004d;
    	public static final int no_app_for_action 				= 0x7f07004f;
    	public static final int no_button_text 					= 0x7f070050;
    	public static final int ok_button_text 					= 0x7f070051;
    	public static final int quit_dialog_text 				= 0x7f07005b;
    	public static final int quit_dialog_title 				= 0x7f07005c;
    	public static final int rate_dialog_later 				= 0x7f07005d;
    	public static final int rate_dialog_nothanks 			= 0x7f07005e;
    	public static final int rate_dialog_rateitnow 			= 0x7f07005f;
    	public static final int rate_dialog_text 				= 0x7f070060;
    	public static final int savetoalbum_msg 				= 0x7f070061;
    	public static final int share_title 					= 0x7f070062;
    	public static final int str_appstore_name_4399 			= 0x7f070075;
    	public static final int str_appstore_name_default 		= 0x7f070064;
    	public static final int str_appstore_name_huawei 		= 0x7f070076;
    	public static final int str_appstore_name_mi 			= 0x7f070077;
    	public static final int str_appstore_name_oppo 			= 0x7f070078;
    	public static final int str_appstore_name_vivo 			= 0x7f070079;
    	public static final int str_inter_intent_failed 		= 0x7f070067;
    	public static final int yes_button_text 				= 0x7f070068;
    }  
    
    public static final class raw 
    {
       	public static final int titlesound 			= 0x7f060000;
    }

    public static final class id 
    {

    	public static final int matrixIM 						= 0x7f0c0021;
    	
    	public static final int suface_camera 					= 0x7f0c001e;
    	
		public static final int cameraContent 					= 0x7f0c0070;
		
		public static final int btnCameraDone 					= 0x7f0c0078;
		public static final int btnCameraTake 					= 0x7f0c0079;
		
		public static final int camera_frame_image 				= 0x7f0c0074;
		
		public static final int cameraPreviewPanel 				= 0x7f0c0071;
		public static final int btnCameraBack 					= 0x7f0c0077;
		public static final int toolbarCameraBottom 			= 0x7f0c0075;
		public static final int imageBt_switch 					= 0x7f0c0023;
		public static final int lin_bt_container 				= 0x7f0c0022;

		public static final int bt_photo_frame 					= 0x7f0c0025;
    	
		public static final int action0 						= 0x7f0c0049;
		public static final int text 							= 0x7f0c0002;
		
		public static final int bt_done 						= 0x7f0c0026;
		public static final int bt_cancel 						= 0x7f0c0024;
		public static final int bt_show 						= 0x7f0c0017;
		public static final int bt_load 						= 0x7f0c0016;
		
		public static final int rel_container 					= 0x7f0c0018;
		
		public static final int frame 							= 0x7f0c001d;
		
			
		public static final int imageView 						= 0x7f0c0041;

		public static final int im_photo_frame 					= 0x7f0c0020;
		
		public static final int im_showPicture 					= 0x7f0c001f;

		
		// notfication 
    	public static final int end_padder      				= 0x7f0c0059;

    	public static final int action_divider   				= 0x7f0c004d;

		public static final int notification_main_column   		= 0x7f0c004f;
		public static final int notification_main_column_container= 0x7f0c004e;
		
		public static final int media_actions     				= 0x7f0c004c;
    	public static final int line1      						= 0x7f0c0000;
 
    	public static final int line3      						= 0x7f0c0001;

    	public static final int action_container      			= 0x7f0c0046;

    	public static final int action_image      				= 0x7f0c0047;

    	public static final int action_text      				= 0x7f0c0048;

    	public static final int title          					= 0x7f0c0004;
    	public static final int text2         					= 0x7f0c0003;

    	public static final int actions           				= 0x7f0c0057;

    	public static final int notification_background   		= 0x7f0c0055;
    	public static final int forever   = 0x7f0c0010;
    	public static final int async   = 0x7f0c000e;
    	public static final int blocking   = 0x7f0c000f;
    	    	
    	public static final int chronometer   					= 0x7f0c0052;

		public static final int time   							= 0x7f0c0051;

		public static final int right_side   					= 0x7f0c0050;
    	
		public static final int icon   							= 0x7f0c0054;

		public static final int info   							= 0x7f0c0053;

		public static final int right_icon   					= 0x7f0c0056;

		public static final int icon_group   					= 0x7f0c0058;

		public static final int status_bar_latest_event_content = 0x7f0c004b;

    	/**
    	 * AwardActivity
    	 */
		public static final int webViewAward    				= 0x7f0c006f;

		public static final int textAwardTitle    				= 0x7f0c006e;

		public static final int btnAwardBack    				= 0x7f0c006d;
		
		public static final int imageViewAwardToolbar    		= 0x7f0c006c;

		public static final int tv_game_code 					= 0x7f0c0045;

		public static final int tv_notice_title 				= 0x7f0c0043;

		public static final int tv_notice 						= 0x7f0c0044;

		public static final int lbmoregame_dialog_view			= 0x7f0c0034;

    	public static final int lbmoregame_view_app_icon 		= 0x7f0c0035;
    	public static final int lbmoregame_view_app_title 		= 0x7f0c0036;
    	public static final int lbmoregame_view_app_download 	= 0x7f0c0037;
    	public static final int lbmoregame_dialog_listview 		= 0x7f0c0039;

    	public static final int lbmoregame_button_image 		= 0x7f0c0031;
    	public static final int lbmoregame_button_text_image 	= 0x7f0c0032;
    	public static final int lbmoregame_dialog_close_button 	= 0x7f0c0033;

    	public static final int btnCameraSwitch 				= 0x7f0c0073;
		
		public static final int imageViewCameraGesture 			= 0x7f0c0072;
		
		// for camera layout
		public static final int camera_frame_scrollview 		= 0x7f0c0027;
		public static final int camera_frame_layout 			= 0x7f0c0028;
    	
    	// for verification
		public static final int verificationInput 			= 0x7f0c007d;
    	public static final int verificationHint 			= 0x7f0c007c;
    	public static final int btnVerificationConfirm 		= 0x7f0c007e;
    	public static final int btnVerificationClose 		= 0x7f0c007b;

    	public static final int btnCameraFrame 					= 0x7f0c007a;
    	public static final int cancel_action 					= 0x7f0c004a;
    	public static final int imageViewCameraToolbar 			= 0x7f0c0076;
    	public static final int italic 							= 0x7f0c0011;
    	public static final int lbmoregame_view_app_desc 		= 0x7f0c0038;
    	public static final int lbmoregame_view_banner_scrollview = 0x7f0c003a;
    	public static final int lbpromo_bottom_layout 			= 0x7f0c003f;
    	public static final int lbpromo_close_button 			= 0x7f0c003e;
    	public static final int lbpromo_download_button 		= 0x7f0c0040;
    	public static final int lbpromo_floater_frame 			= 0x7f0c003b;
    	public static final int lbpromo_floater_img 			= 0x7f0c003c;
    	public static final int lbpromo_image 					= 0x7f0c003d;
    	public static final int normal 							= 0x7f0c0012;
    	public static final int ret_attach 						= 0x7f0c0042;
    }
    
    public static final class drawable 
    {
        public static final int test_510887885 					= 0x7f02004d;
        
    	// camera
        public static final int camera_ok_selector              = 0x7f02001d;
        public static final int photo_frame_selector            = 0x7f02004a;
        public static final int camera_toolbar 					= 0x7f020025;
        public static final int camera_toolbar_repeat 			= 0x7f020026;
        public static final int camera_backfront 				= 0x7f02000c;
        public static final int photo_frame 					= 0x7f020048;
        public static final int photo_frame_press 				= 0x7f020049;
        public static final int camera_ok 						= 0x7f02001b;
        public static final int camera_ok_press 				= 0x7f02001c;
        public static final int camera_switch 					= 0x7f02001e;
        public static final int camera_switch_press 			= 0x7f02001f;
        public static final int camera_takepicture 				= 0x7f020022;
        public static final int camera_takepicture_press 		= 0x7f020023;
        public static final int camera_gesture 					= 0x7f02001a;
        public static final int camera_cancel_press 			= 0x7f020016;
        public static final int camera_cancel 					= 0x7f020015;

    	// webview
        public static final int award_toolbar 					= 0x7f020008;
        public static final int award_toolbar_repeat 			= 0x7f020009;
        public static final int splash_land 					= 0x7f02004b;
        public static final int splash_port 					= 0x7f02004c;
     
        public static final int notification_action_background 	= 0x7f02003d;
        public static final int notification_bg 				= 0x7f02003e;
        public static final int notification_bg_low 			= 0x7f02003f;
        public static final int notification_bg_low_normal 		= 0x7f020040;
        public static final int notification_bg_low_pressed 	= 0x7f020041;
        public static final int notification_bg_normal 			= 0x7f020042;
        public static final int notification_bg_normal_pressed 	= 0x7f020043;
        public static final int notification_icon_background 	= 0x7f020044;
        public static final int notification_template_icon_bg 	= 0x7f020059;
        public static final int notification_template_icon_low_bg= 0x7f02005a;
        public static final int notification_tile_bg 			= 0x7f020045;
        public static final int notify_panel_notification_icon_bg= 0x7f020046;
        
        public static final int moregame_listitem_blank 		= 0x7f02003c;
        public static final int moregame_defaultbutton_text_black 		= 0x7f020032;
        public static final int moregame_defaultbutton_text 	= 0x7f020031;
        public static final int moregame_defaultbutton 			= 0x7f020030;
        		
    	// dots used between listitems
        public static final int moregame_dot_white 				= 0x7f02003b;
        public static final int moregame_dot_gray 				= 0x7f02003a;
    	
        public static final int camera_button_frame 			= 0x7f020011;
        public static final int camera_button_take 				= 0x7f020013;
        
        public static final int camera_button_done 				= 0x7f02000f;
		public static final int award_backbutton_selector 		= 0x7f020005;
		public static final int award_button_back 				= 0x7f020006;
		public static final int award_button_back_selected 		= 0x7f020007;

		public static final int camera_donebutton_selector 		= 0x7f020018;
		public static final int camera_takebutton_selector 		= 0x7f020021;
		public static final int camera_framebutton_selector 	= 0x7f020019;

		public static final int camera_backbutton_selector 		= 0x7f02000b;
		public static final int camera_button_take_selected 	= 0x7f020014;
		public static final int camera_button_frame_selected 	= 0x7f020012;
		
		public static final int camera_button_done_selected 	= 0x7f020010;
		public static final int camera_button_back_selected 	= 0x7f02000e;


		public static final int camera_cancel_selector 			= 0x7f020017;

		public static final int camera_switch_seletor 			= 0x7f020020;


		public static final int lbpromo_download 				= 0x7f02002b;
		public static final int lbpromo_close 					= 0x7f02002a;
		public static final int lbpromo_fly_ads 				= 0x7f02002c;

		public static final int moregame_dialog_download 		= 0x7f020036;

		public static final int moregame_dialog_open 			= 0x7f020039;

		public static final int moregame_dialog_install 		= 0x7f020038;

		public static final int moregame_dialog_get 			= 0x7f020037;

		public static final int moregame_dialog_close2 			= 0x7f020034;

		public static final int moregame_dialog_close 			= 0x7f020033;
		public static final int moregame_dialog_continue 		= 0x7f020035;

		public static final int verification_bg 				= 0x7f020053;
		public static final int verification_confirm_button 	= 0x7f020055;
		public static final int verification_close_button 		= 0x7f020054;
		public static final int verification_hint 				= 0x7f020056;

		public static final int verification_input_bg 			= 0x7f020057;

		public static final int verification_input_focus 		= 0x7f020058;

		public static final int camera_button_back 				= 0x7f02000d;
		public static final int camera_takepicture_selector 	= 0x7f020024;
		public static final int lbmoregame_dialog_divider_v_line = 0x7f020028;
		public static final int lbmoregame_view_divider_h_line 	= 0x7f020029;
    }

    public static final class dimen 
    {
        public static final int notification_top_pad_large_text 	= 0x7f0a0013;
        public static final int notification_small_icon_background_padding= 0x7f0a000f;
        public static final int notification_large_icon_width 		= 0x7f0a000d;
        public static final int notification_action_icon_size 		= 0x7f0a0009;
        public static final int notification_small_icon_size_as_large= 0x7f0a0010;
        public static final int notification_action_text_size 		= 0x7f0a000a;
        public static final int notification_big_circle_margin 		= 0x7f0a000b;
        public static final int notification_content_margin_start 	= 0x7f0a0001;
        public static final int notification_right_icon_size 		= 0x7f0a000e;
        public static final int notification_large_icon_height 		= 0x7f0a000c;
        public static final int notification_subtext_size 			= 0x7f0a0011;
        public static final int notification_main_column_padding_top= 0x7f0a0002;
        public static final int notification_right_side_padding_top = 0x7f0a0000;
        public static final int notification_media_narrow_margin 	= 0x7f0a0003;
        public static final int notification_top_pad 				= 0x7f0a0012;
        public static final int compat_button_inset_horizontal_material = 0x7f0a0004;
        public static final int compat_control_corner_material 		= 0x7f0a0008;
        public static final int compat_button_padding_horizontal_material = 0x7f0a0006;
        public static final int compat_button_padding_vertical_material = 0x7f0a0007;
        public static final int compat_button_inset_vertical_material = 0x7f0a0005;
    }
    
    public static final class integer 
    {
    	public static final int cancel_button_image_alpha 			= 0x7f0d0000;
        public static final int status_bar_notification_info_maxnum = 0x7f0d0001;
    }

    public static final class color 
    {
    	public static final int ripple_material_light 				= 0x7f0b0004;

		public static final int secondary_text_default_material_light = 0x7f0b0006;

		public static final int notification_icon_bg_color 			= 0x7f0b0001;

		public static final int secondary_text_default_material_dark = 0x7f0b0005;
		
		public static final int primary_text_default_material_dark 	= 0x7f0b0003;
		
		public static final int notification_material_background_media_default_color = 0x7f0b0002;
		
		public static final int transparent							= 0x7f0b0008;
				
		public static final int notification_action_color_filter 	= 0x7f0b0000;

    }
    
    public static final class bool 
    {
    	public static final int abc_action_bar_embed_tabs 			= 0x7f080000;
    }
   
    public static final class attr
    {
    	public static final int fontStyle = 0x7f010032;
    	public static final int box = 0x7f010043;
    	public static final int child_h_padding = 0x7f010044;
    	public static final int child_v_padding = 0x7f010045;
    	public static final int font = 0x7f010033;
    	public static final int fontProviderAuthority = 0x7f01002c;
    	public static final int fontProviderCerts = 0x7f01002f;
    	public static final int fontProviderFetchStrategy = 0x7f010030;
    	public static final int fontProviderFetchTimeout = 0x7f010031;
    	public static final int fontProviderPackage = 0x7f01002d;
    	public static final int fontProviderQuery = 0x7f01002e;
    	public static final int fontWeight = 0x7f010034;
    	public static final int inputType = 0x7f010047;
    	public static final int padding = 0x7f010046;
    	public static final int pwBarColor = 0x7f010038;
    	public static final int pwBarLength = 0x7f010040;
    	public static final int pwBarWidth = 0x7f01003f;
    	public static final int pwCircleColor = 0x7f01003d;
    	public static final int pwContourColor = 0x7f010041;
    	public static final int pwContourSize = 0x7f010042;
    	public static final int pwDelayMillis = 0x7f01003c;
    	public static final int pwRadius = 0x7f01003e;
    	public static final int pwRimColor = 0x7f010039;
    	public static final int pwRimWidth = 0x7f01003a;
    	public static final int pwSpinSpeed = 0x7f01003b;
    	public static final int pwText = 0x7f010035;
    	public static final int pwTextColor = 0x7f010036;
    	public static final int pwTextSize = 0x7f010037;
    }
    
    public static final class anim
    {
    	public static final int lbmoregame_dialog_ani_enter	= 0x7f040002;
    	public static final int lbmoregame_dialog_ani_exit	= 0x7f040003;
    	
		public static final int lbpromo_dialog_ani_enter 			= 0x7f040004;
    	public static final int lbpromo_dialog_ani_exit 	= 0x7f040005;
    }
           
}
