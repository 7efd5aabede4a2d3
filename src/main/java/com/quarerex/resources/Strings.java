/*
 * Holds 65 named int constants, each a distinct value in the gapless run 2131296256 through
 * 2131296320, a block no sibling class overlaps. Fields are sorted by name, while values follow
 * name prefixes in contiguous groups, so neighbours in the listing are often far apart in value.
 * The values are compile-time constants, inlined into readers and usable as switch case labels
 * only while they stay unique.
 */
package com.quarerex.resources;

public final class Strings {
    /**
     * The abc_ constants fill 2131296282 through 2131296294, starting with abc_action_mode_done
     * rather than the first name listed.
     */
    public static final  int abc_action_bar_home_description = 2131296283;
    public static final  int abc_action_bar_up_description = 2131296284;
    public static final  int abc_action_menu_overflow_description = 2131296285;
    public static final  int abc_action_mode_done = 2131296282;
    public static final  int abc_activity_chooser_view_see_all = 2131296292;
    public static final  int abc_activitychooserview_choose_application = 2131296291;
    public static final  int abc_searchview_description_clear = 2131296288;
    public static final  int abc_searchview_description_query = 2131296287;
    public static final  int abc_searchview_description_search = 2131296286;
    public static final  int abc_searchview_description_submit = 2131296289;
    public static final  int abc_searchview_description_voice = 2131296290;
    public static final  int abc_shareactionprovider_share_with = 2131296294;
    public static final  int abc_shareactionprovider_share_with_application = 2131296293;
    /**
     * action_logout, app_name and the other single constants down to wiki_search_hint share the
     * stretch 2131296299 to 2131296309 with the ptr_-free names between the groups.
     */
    public static final  int action_logout = 2131296309;
    public static final  int app_name = 2131296299;
    /**
     * The auth_client_ constants fill 2131296276 through 2131296281. Their lowest value belongs to
     * auth_client_using_bad_version_title, which is listed last of the group.
     */
    public static final  int auth_client_needs_enabling_title = 2131296277;
    public static final  int auth_client_needs_installation_title = 2131296278;
    public static final  int auth_client_needs_update_title = 2131296279;
    public static final  int auth_client_play_services_err_notification_msg = 2131296280;
    public static final  int auth_client_requested_by_msg = 2131296281;
    public static final  int auth_client_using_bad_version_title = 2131296276;
    public static final  int checkingUpdates = 2131296302;
    /**
     * Constants with the common_ prefix hold 2131296256 through 2131296275. The lowest of these,
     * 2131296256, belongs to the install title field below.
     */
    public static final  int common_google_play_services_enable_button = 2131296262;
    public static final  int common_google_play_services_enable_text = 2131296261;
    public static final  int common_google_play_services_enable_title = 2131296260;
    public static final  int common_google_play_services_install_button = 2131296259;
    public static final  int common_google_play_services_install_text_phone = 2131296257;
    public static final  int common_google_play_services_install_text_tablet = 2131296258;
    public static final  int common_google_play_services_install_title = 2131296256;
    public static final  int common_google_play_services_invalid_account_text = 2131296268;
    public static final  int common_google_play_services_invalid_account_title = 2131296267;
    public static final  int common_google_play_services_network_error_text = 2131296266;
    public static final  int common_google_play_services_network_error_title = 2131296265;
    public static final  int common_google_play_services_unknown_issue = 2131296269;
    public static final  int common_google_play_services_unsupported_date_text = 2131296272;
    public static final  int common_google_play_services_unsupported_text = 2131296271;
    public static final  int common_google_play_services_unsupported_title = 2131296270;
    public static final  int common_google_play_services_update_button = 2131296273;
    public static final  int common_google_play_services_update_text = 2131296264;
    public static final  int common_google_play_services_update_title = 2131296263;
    public static final  int common_signin_button_text = 2131296274;
    public static final  int common_signin_button_text_long = 2131296275;
    /**
     * The three data_mapping_ constants hold the top of the run, 2131296318 to 2131296320.
     * data_mapping_invalid_server_data has the highest value in the class.
     */
    public static final  int data_mapping_invalid_server_data = 2131296320;
    public static final  int data_mapping_no_internet = 2131296318;
    public static final  int data_mapping_no_server = 2131296319;
    public static final  int flickr_module_photostream = 2131296305;
    public static final  int flickr_module_sets = 2131296306;
    public static final  int googleapi = 2131296300;
    public static final  int no_keep_me_logged_id = 2131296317;
    public static final  int no_results_text = 2131296307;
    /**
     * The ptr_ constants fill 2131296295 through 2131296298 in the order pull_to_refresh,
     * release_to_refresh, refreshing, last_updated.
     */
    public static final  int ptr_last_updated = 2131296298;
    public static final  int ptr_pull_to_refresh = 2131296295;
    public static final  int ptr_refreshing = 2131296297;
    public static final  int ptr_release_to_refresh = 2131296296;
    public static final  int searching_text = 2131296308;
    /**
     * The toast_ constants fill 2131296310 through 2131296316, beginning with
     * toast_no_phone_available and ending with toast_webview_file_to_large_for_upload.
     */
    public static final  int toast_invalid_module = 2131296315;
    public static final  int toast_invalid_url = 2131296314;
    public static final  int toast_no_pdf_external_app = 2131296312;
    public static final  int toast_no_pdf_url = 2131296313;
    public static final  int toast_no_phone_available = 2131296310;
    public static final  int toast_no_sms_function_available = 2131296311;
    public static final  int toast_webview_file_to_large_for_upload = 2131296316;
    public static final  int ui_match_parent_string = 2131296304;
    public static final  int updateingMainJSON = 2131296303;
    /**
     * This field is last by name but not by value: 2131296301 sits mid-run, while the highest
     * value belongs to data_mapping_invalid_server_data.
     */
    public static final  int wiki_search_hint = 2131296301;
}
