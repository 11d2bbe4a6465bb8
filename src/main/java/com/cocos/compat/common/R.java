package com.cocos.compat.common;

public final class R {
  private R() {}

  public static final class color {
    public static int agree_button_bg=0x7f05001b;
    public static int black=0x7f050022;
    public static int consent_dialog_bg=0x7f05002b;
    public static int loading_font=0x7f0500ae;
    public static int reject_button_bg=0x7f0500c5;
    public static int tran=0x7f0500d4;
    public static int white=0x7f0500d9;

    private color() {}
  }

  public static final class drawable {
    public static int age=0x7f070050;
    public static int bg=0x7f070051;
    public static int bg_exit_dialog_l=0x7f070052;
    public static int bg_exit_dialog_p=0x7f070053;
    public static int bg_privacy_circle=0x7f070054;
    public static int btn_default_disabled_emui=0x7f070059;
    public static int btn_default_normal_emui=0x7f07005a;
    public static int btn_default_pressed_emui=0x7f07005b;
    public static int button_agree=0x7f070060;
    public static int button_reject=0x7f070061;
    public static int dialog_background=0x7f07006a;
    public static int emui_button_select=0x7f07006d;
    public static int logo=0x7f0700c6;
    public static int native_button_rounded_corners_shape=0x7f0700c7;
    public static int native_flag_rounded_corners_shape=0x7f0700c8;
    public static int slogan=0x7f0700d5;
    public static int webview_progress=0x7f0700dc;

    private drawable() {}
  }

  public static final class id {
    public static int ad_app_detail_layout=0x7f080042;
    public static int ad_app_developer=0x7f080043;
    public static int ad_app_version=0x7f080044;
    public static int ad_call_to_action=0x7f080045;
    public static int ad_detail=0x7f080046;
    public static int ad_flag=0x7f080047;
    public static int ad_media=0x7f080048;
    public static int ad_permission=0x7f080049;
    public static int ad_privacy=0x7f08004a;
    public static int ad_source=0x7f08004b;
    public static int ad_source_layout=0x7f08004c;
    public static int ad_title=0x7f08004d;
    public static int age_rating_button=0x7f08004f;
    public static int agree_button=0x7f080050;
    public static int agreement_separator=0x7f080051;
    public static int app_download_btn=0x7f080059;
    public static int app_download_tv=0x7f08005a;
    public static int back_button=0x7f080061;
    public static int background=0x7f080062;
    public static int bottom_layout=0x7f080075;
    public static int consent_layout=0x7f080090;
    public static int content_text=0x7f080095;
    public static int copyright_label=0x7f080097;
    public static int copyright_owner=0x7f080098;
    public static int custom_bg=0x7f08009e;
    public static int custom_btn=0x7f08009f;
    public static int fl_ad=0x7f0800ce;
    public static int game_advice_1=0x7f0800d2;
    public static int game_advice_2=0x7f0800d3;
    public static int game_advice_3=0x7f0800d4;
    public static int game_advice_4=0x7f0800d5;
    public static int gl_h_top=0x7f0800dc;
    public static int gl_v=0x7f0800dd;
    public static int health_advice_title=0x7f0800e9;
    public static int hw_banner_view=0x7f080146;
    public static int image_view_1=0x7f08015e;
    public static int image_view_2=0x7f08015f;
    public static int image_view_3=0x7f080160;
    public static int iv_bg=0x7f080166;
    public static int iv_close=0x7f080167;
    public static int left_bottom_layout=0x7f08016f;
    public static int left_bottom_view=0x7f080170;
    public static int logo_area=0x7f080178;
    public static int ly_full_onepx=0x7f080179;
    public static int ly_onepx=0x7f08017a;
    public static int native_app_download_button_view=0x7f080184;
    public static int native_image_only_view=0x7f080185;
    public static int native_medium_view=0x7f080186;
    public static int native_one_px=0x7f080187;
    public static int native_small_view=0x7f080188;
    public static int native_three_images=0x7f080189;
    public static int native_video_view=0x7f08018a;
    public static int native_view=0x7f08018b;
    public static int owner_text=0x7f080194;
    public static int privacy_policy_link=0x7f08019e;
    public static int progress_bar=0x7f08019f;
    public static int reject_button=0x7f0801a5;
    public static int right_bottom_layout=0x7f0801a9;
    public static int right_bottom_view=0x7f0801aa;
    public static int rl_adcontent=0x7f0801ad;
    public static int rl_adtagetcontent=0x7f0801ae;
    public static int rl_full_main_ad=0x7f0801af;
    public static int rl_native_adbt_content=0x7f0801b0;
    public static int rl_native_content=0x7f0801b1;
    public static int rl_root_nativead=0x7f0801b2;
    public static int rl_space=0x7f0801b3;
    public static int soft_copyright_number=0x7f0801d9;
    public static int software_copyright_label=0x7f0801da;
    public static int splash_ad_view=0x7f0801de;
    public static int title_text=0x7f080211;
    public static int toolbar=0x7f080213;
    public static int tvPrivacy=0x7f080227;
    public static int tv_click=0x7f080228;
    public static int tv_close=0x7f080229;
    public static int tv_continue=0x7f08022a;
    public static int tv_exit=0x7f08022b;
    public static int user_agreement_link=0x7f080232;
    public static int webview=0x7f08023a;

    private id() {}
  }

  public static final class layout {
    public static int activity_splash=0x7f0b001d;
    public static int activity_user_consent=0x7f0b001e;
    public static int activity_webview=0x7f0b001f;
    public static int banner_ad=0x7f0b0020;
    public static int dialog_native=0x7f0b0026;
    public static int dialog_user_consent=0x7f0b0027;
    public static int exit_dialog=0x7f0b0028;
    public static int ly_full=0x7f0b0066;
    public static int native_ad_with_app_download_btn_template=0x7f0b0067;
    public static int native_adbt=0x7f0b0068;
    public static int native_back_show=0x7f0b0069;
    public static int native_common_medium_template=0x7f0b006a;
    public static int native_full_tran=0x7f0b006b;
    public static int native_image_only_template=0x7f0b006c;
    public static int native_onepx=0x7f0b006d;
    public static int native_show=0x7f0b006e;
    public static int native_small_image_template=0x7f0b006f;
    public static int native_three_images_template=0x7f0b0070;
    public static int tran_full_innativeview=0x7f0b007b;
    public static int view_privacy_float=0x7f0b007e;

    private layout() {}
  }

  public static final class string {
    public static int ad_flag=0x7f0e001b;
    public static int ad_id_banner=0x7f0e001c;
    public static int ad_id_interstitial=0x7f0e001d;
    public static int ad_id_native=0x7f0e001e;
    public static int ad_id_native_adbutton=0x7f0e001f;
    public static int ad_id_native_full_tran=0x7f0e0020;
    public static int ad_id_reward_video=0x7f0e0021;
    public static int ad_id_splash=0x7f0e0022;
    public static int ad_id_splash_quick=0x7f0e0023;
    public static int age_rate=0x7f0e0067;
    public static int agree=0x7f0e0068;
    public static int app_detail=0x7f0e006a;
    public static int app_permission=0x7f0e006c;
    public static int app_privacy=0x7f0e006d;
    public static int app_version=0x7f0e006e;
    public static int copyright_info=0x7f0e007a;
    public static int copyright_label=0x7f0e007b;
    public static int copyright_owner=0x7f0e007c;
    public static int exit_cancel=0x7f0e007e;
    public static int exit_confirm=0x7f0e007f;
    public static int exit_dialog_message=0x7f0e0080;
    public static int exit_dialog_title=0x7f0e0081;
    public static int game_advice_1=0x7f0e0082;
    public static int game_advice_2=0x7f0e0083;
    public static int game_advice_3=0x7f0e0084;
    public static int game_advice_4=0x7f0e0085;
    public static int healthy_game_advice=0x7f0e0087;
    public static int owner=0x7f0e014f;
    public static int privacy_policy=0x7f0e0150;
    public static int reject=0x7f0e0151;
    public static int softCopyright_registration_number=0x7f0e0155;
    public static int software_copyright_label=0x7f0e0156;
    public static int user_agreement=0x7f0e016e;
    public static int user_consent_content=0x7f0e016f;
    public static int user_consent_title=0x7f0e0170;

    private string() {}
  }

  public static final class style {
    public static int NoAnimation=0x7f0f00b7;
    public static int Theme_App_NoAnim=0x7f0f010b;
    public static int TransparentActivityTheme=0x7f0f012b;
    public static int dialogHome=0x7f0f0178;

    private style() {}
  }
}
