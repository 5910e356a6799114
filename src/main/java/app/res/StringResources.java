/*
 * Maps each named key to one int value, with no methods or logic, so the values held are its whole
 * behaviour. Every value is distinct, and the values rise strictly in declaration order. That
 * order is also the character order of the field names: an underscore sorts before a letter, so
 * second_short precedes seconds. Many related names form runs of consecutive values, such as the
 * twenty-six failure_ fields. Nothing links a field to its neighbours at run time; the ordering
 * belongs only to the listed numbers.
 */
package app.res;

/**
 * The class is abstract and declares no constructor of its own, so it is not created with new; its
 * static fields are read through the class name, for example StringResources.accept, which yields
 * 2131886112.
 */
public abstract class StringResources {

    /**
     * Smallest value in the class; every later field holds a larger one.
     */
    public static int accept = 2131886112;

    public static int account = 2131886113;

    /**
     * The value jumps from 2131886113 to 2131886116 here, so adjacent names do not always have
     * adjacent values, and one field's value cannot be derived from another's by adding one.
     */
    public static int active = 2131886116;

    public static int activity = 2131886118;

    public static int activity_time = 2131886119;

    public static int add = 2131886120;

    public static int additional_info = 2131886130;

    public static int admin = 2131886133;

    public static int agree_and_sign_up = 2131886136;

    public static int alert_history_info = 2131886148;

    /**
     * Sorts between alert_history_info and alert_level because h precedes i and i precedes l, and
     * the values 2131886148, 2131886149 and 2131886150 follow the same order.
     */
    public static int alert_interval_min_10_sec = 2131886149;

    public static int alert_level = 2131886150;

    public static int alert_level_db = 2131886151;

    public static int alert_lvl = 2131886152;

    public static int alerts = 2131886153;

    public static int all_accounts = 2131886161;

    public static int all_devices = 2131886162;

    public static int already_a_member = 2131886168;

    public static int already_member_log_in = 2131886169;

    public static int app_name = 2131886213;

    public static int app_share_message = 2131886214;

    public static int app_share_title = 2131886215;

    /**
     * Starts a run of seven fields with the are_you_sure prefix and consecutive values, 2131886219
     * through 2131886225.
     */
    public static int are_you_sure = 2131886219;

    public static int are_you_sure_change_organization = 2131886220;

    public static int are_you_sure_delete_organization = 2131886221;

    public static int are_you_sure_logout = 2131886222;

    public static int are_you_sure_to_delete_this_device = 2131886223;

    public static int are_you_sure_to_delete_this_user = 2131886224;

    public static int are_you_sure_to_reject_user_application = 2131886225;

    public static int buy_subscription = 2131886280;

    public static int by_signing_up_you_are_agreeing_terms_of_service = 2131886283;

    public static int calibration = 2131886286;

    public static int cancel = 2131886301;

    public static int change_organization = 2131886314;

    public static int choose = 2131886325;

    public static int clear = 2131886329;

    public static int close = 2131886334;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131886343;

    public static int confirm_email = 2131886392;

    public static int confirm_password = 2131886393;

    public static int contact_us = 2131886404;

    /**
     * This field and the next differ by exactly one, 2131886409 and 2131886410.
     */
    public static int continue_with_facebook = 2131886409;

    public static int continue_with_google = 2131886410;

    public static int create = 2131886430;

    public static int create_new_organization = 2131886432;

    public static int create_organization = 2131886433;

    public static int current_measurement = 2131886442;

    /**
     * Because these fields are not final, none of them is a compile-time constant:
     * StringResources.date cannot serve as a switch case label, and each read fetches the field's
     * current value at run time.
     */
    public static int date = 2131886450;

    public static int db = 2131886454;

    public static int default_web_client_id = 2131886458;

    public static int delete = 2131886459;

    public static int delete_organization = 2131886467;

    public static int delete_shift_desc = 2131886468;

    public static int device = 2131886472;

    public static int device_not_registered_error = 2131886478;

    /**
     * The suffix digits are ordered as text, not as numbers; here 1 and 2 agree with the values
     * 2131886479 and 2131886480.
     */
    public static int device_select_info_1 = 2131886479;

    public static int device_select_info_2 = 2131886480;

    /**
     * devices follows device_select_info_2 because the letter s sorts after the underscore, and
     * its value 2131886481 comes next in the same way.
     */
    public static int devices = 2131886481;

    public static int devices_limit = 2131886483;

    public static int devices_limit_desc = 2131886484;

    public static int didnt_get_response_from_device = 2131886485;

    public static int do_you_want_to_send_raport = 2131886501;

    public static int dont_have_account_register = 2131886503;

    public static int dosimeter = 2131886504;

    public static int email = 2131886528;

    public static int email_noti = 2131886529;

    public static int email_notifications = 2131886530;

    public static int enable_mic = 2131886539;

    public static int end_date = 2131886542;

    public static int enter_email_noti = 2131886556;

    public static int enter_your_email = 2131886557;

    public static int error = 2131886558;

    public static int error_updated_email = 2131886561;

    public static int facebook = 2131886596;

    public static int facebook_app_id = 2131886597;

    /**
     * Comes directly before the failure_ run; its value 2131886632 is two below that of the first
     * failure_ field.
     */
    public static int failed_to_change_device_state = 2131886632;

    /**
     * First of twenty-six consecutive failure_ fields: 2131886659 minus 2131886634 is 25, so every
     * value from here to failure_value_empty is used exactly once, with no gap.
     */
    public static int failure_alert_level_not_set = 2131886634;

    public static int failure_blank_field = 2131886635;

    public static int failure_email_not_found = 2131886636;

    public static int failure_empty_event_date = 2131886637;

    public static int failure_empty_event_duration = 2131886638;

    public static int failure_empty_event_event = 2131886639;

    public static int failure_end_date_before_end = 2131886640;

    public static int failure_internal = 2131886641;

    /**
     * failure_internal sorts before failure_invalid_username_or_password because, after the shared
     * prefix in, t precedes v; their values 2131886641 and 2131886642 keep that order.
     */
    public static int failure_invalid_username_or_password = 2131886642;

    public static int failure_min_length_5_characters = 2131886643;

    public static int failure_network_connection = 2131886644;

    public static int failure_not_authenticated = 2131886645;

    public static int failure_not_authorized = 2131886646;

    public static int failure_not_found = 2131886647;

    public static int failure_organization_already_exists = 2131886648;

    public static int failure_password_entirely_numeric = 2131886649;

    public static int failure_password_similar_to_email = 2131886650;

    public static int failure_password_too_common = 2131886651;

    public static int failure_password_too_short = 2131886652;

    /**
     * failure_passwords_dont_match comes after failure_password_too_short because the underscore
     * sorts before s; their values are 2131886652 and 2131886653.
     */
    public static int failure_passwords_dont_match = 2131886653;

    public static int failure_server_error = 2131886654;

    public static int failure_something_wrong = 2131886655;

    public static int failure_start_date_after_end = 2131886656;

    public static int failure_unknown = 2131886657;

    public static int failure_username_already_exists = 2131886658;

    public static int failure_value_empty = 2131886659;

    public static int fb_login_protocol_scheme = 2131886667;

    public static int finish = 2131886673;

    public static int firebase_database_url = 2131886674;

    public static int forgot_password = 2131886688;

    public static int free_version_history = 2131886690;

    public static int gcm_defaultSenderId = 2131886694;

    public static int global_alert_level = 2131886699;

    public static int google = 2131886705;

    /**
     * Part of a run of five consecutive values, 2131886705 to 2131886709, that starts at the field
     * above.
     */
    public static int google_api_key = 2131886706;

    public static int google_app_id = 2131886707;

    public static int google_crash_reporting_api_key = 2131886708;

    public static int google_storage_bucket = 2131886709;

    public static int history = 2131886734;

    /**
     * Start of a triple of adjacent values, 2131886735 to 2131886737: a base name, its _short
     * variant and its plural, a shape repeated for minute and second.
     */
    public static int hour = 2131886735;

    public static int hour_short = 2131886736;

    public static int hours = 2131886737;

    public static int how_to_use_app = 2131886739;

    public static int inactive = 2131886757;

    public static int info = 2131886759;

    public static int instantaneous_level = 2131886772;

    public static int invalid_email = 2131886775;

    public static int join = 2131886793;

    public static int join_organization = 2131886794;

    public static int laeq = 2131886802;

    public static int lcpeak = 2131886819;

    public static int lets_start = 2131886820;

    public static int levels_name = 2131886822;

    public static int list_of_devices = 2131886826;

    public static int list_of_pending_users = 2131886827;

    public static int list_of_user_devices = 2131886828;

    public static int list_of_users = 2131886829;

    public static int lmax = 2131886830;

    public static int log_in = 2131886852;

    public static int login = 2131886853;

    public static int login_account = 2131886855;

    public static int logout = 2131886856;

    public static int master = 2131886956;

    public static int max_min = 2131886983;

    public static int measurement = 2131886987;

    public static int min_alert_interval = 2131887004;

    public static int min_alert_interval_single = 2131887005;

    /**
     * The adjacent values 2131887007, 2131887008 and 2131887009 mirror the hour triple.
     */
    public static int minute = 2131887007;

    public static int minute_short = 2131887008;

    public static int minutes = 2131887009;

    public static int more_apps = 2131887027;

    public static int my = 2131887094;

    public static int next = 2131887115;

    public static int no = 2131887116;

    /**
     * Opens a run of nine consecutive no_ values, 2131887154 through 2131887162. The run ends with
     * none, which sorts after no_users_in_organization because the underscore comes before n.
     */
    public static int no_activities_available = 2131887154;

    public static int no_alerts_available = 2131887155;

    public static int no_data_to_send = 2131887156;

    public static int no_devices_in_organization = 2131887157;

    public static int no_organizations_found = 2131887158;

    public static int no_pending_users = 2131887159;

    public static int no_raports_available = 2131887160;

    public static int no_users_in_organization = 2131887161;

    public static int none = 2131887162;

    public static int notifications = 2131887186;

    public static int ok = 2131887197;

    public static int or = 2131887205;

    public static int organization_name = 2131887206;

    public static int organizations = 2131887207;

    public static int other = 2131887209;

    public static int pair_master = 2131887211;

    public static int pair_slave = 2131887212;

    public static int password = 2131887218;

    public static int pending = 2131887231;

    public static int permission_denied = 2131887233;

    public static int permission_denied_desc = 2131887234;

    public static int permissions = 2131887235;

    public static int please_agree_to_our_terms = 2131887245;

    /**
     * premium_feature_2 through premium_feature_4_desc take six consecutive values, 2131887259 to
     * 2131887264, with each base name followed directly by its _desc variant.
     */
    public static int premium_feature_2 = 2131887259;

    public static int premium_feature_2_desc = 2131887260;

    public static int premium_feature_3 = 2131887261;

    public static int premium_feature_3_desc = 2131887262;

    public static int premium_feature_4 = 2131887263;

    public static int premium_feature_4_desc = 2131887264;

    public static int previous = 2131887267;

    public static int privacy_options = 2131887272;

    public static int project_id = 2131887279;

    public static int provide_email_address_to_send = 2131887280;

    public static int push_from_another = 2131887283;

    public static int rate_us = 2131887317;

    public static int read = 2131887319;

    /**
     * read, read_and_write, read_and_write_data and read_data hold 2131887319 to 2131887322 in
     * turn; read_and_write_data precedes read_data because a sorts before d.
     */
    public static int read_and_write = 2131887320;

    public static int read_and_write_data = 2131887321;

    public static int read_data = 2131887322;

    public static int receive_email_notifications = 2131887326;

    public static int receive_notifications = 2131887327;

    public static int refresh = 2131887335;

    public static int register = 2131887336;

    public static int register_with_email = 2131887338;

    public static int reject = 2131887339;

    public static int remind_password = 2131887341;

    public static int report = 2131887354;

    public static int reports = 2131887356;

    public static int reports_info = 2131887357;

    public static int reset = 2131887361;

    public static int reset_measurement_desc = 2131887367;

    public static int reset_password_link_sent = 2131887368;

    public static int reset_password_sent = 2131887369;

    public static int retry = 2131887373;

    public static int save_history = 2131887390;

    public static int sdk_too_high = 2131887395;

    public static int search = 2131887396;

    /**
     * second, second_short and seconds hold 2131887407, 2131887408 and 2131887409; second_short
     * precedes seconds because the underscore sorts before s.
     */
    public static int second = 2131887407;

    public static int second_short = 2131887408;

    public static int seconds = 2131887409;

    public static int select_organization = 2131887423;

    public static int send = 2131887425;

    public static int send_report = 2131887426;

    public static int set = 2131887428;

    /**
     * From set_alert_level through setup_threshold_alert, nine fields take the consecutive values
     * 2131887433 to 2131887441. settings falls between set_user_access_level and setup_dev_name
     * because the underscore sorts before t, and t before u.
     */
    public static int set_alert_level = 2131887433;

    public static int set_device_name = 2131887434;

    public static int set_global_alert_level = 2131887435;

    public static int set_global_min_alert_interval = 2131887436;

    public static int set_min_alert_interval = 2131887437;

    public static int set_user_access_level = 2131887438;

    public static int settings = 2131887439;

    public static int setup_dev_name = 2131887440;

    public static int setup_threshold_alert = 2131887441;

    public static int share_this_app = 2131887451;

    /**
     * The shift_ fields and shifts_info hold consecutive values 2131887452 to 2131887461,
     * following directly from share_this_app at 2131887451.
     */
    public static int shift_added = 2131887452;

    public static int shift_deleted = 2131887453;

    public static int shift_end = 2131887454;

    public static int shift_failed_to_add = 2131887455;

    public static int shift_in_bounds_of_other = 2131887456;

    public static int shift_same_time = 2131887457;

    public static int shift_start = 2131887458;

    public static int shift_times = 2131887459;

    public static int shift_times_desc = 2131887460;

    public static int shifts_info = 2131887461;

    public static int skip = 2131887473;

    public static int slave = 2131887474;

    public static int standard = 2131887520;

    /**
     * standard, standard_niosh and standard_osha take 2131887520, 2131887521 and 2131887522.
     */
    public static int standard_niosh = 2131887521;

    public static int standard_osha = 2131887522;

    public static int start_date = 2131887526;

    public static int start_measurement = 2131887527;

    public static int status = 2131887533;

    public static int stop_measurement = 2131887539;

    public static int stop_measurement_confirmation = 2131887540;

    public static int subscriptions = 2131887551;

    public static int success = 2131887552;

    public static int tap_to_close = 2131887574;

    public static int this_feature_locked = 2131887602;

    public static int total_time = 2131887621;

    public static int turn_off = 2131887630;

    public static int turn_on = 2131887631;

    public static int tutorial = 2131887632;

    public static int tutorial_show = 2131887633;

    public static int twa = 2131887634;

    /**
     * The four unit_ fields hold the consecutive values 2131887639 to 2131887642.
     */
    public static int unit_db = 2131887639;

    public static int unit_db_a = 2131887640;

    public static int unit_minute_short = 2131887641;

    public static int unit_second_short = 2131887642;

    public static int unknown_sdk = 2131887647;

    public static int updated_email = 2131887663;

    public static int user = 2131887669;

    /**
     * user_application_successfully_accepted and user_application_successfully_rejected hold
     * 2131887671 and 2131887672, and users follows at 2131887673.
     */
    public static int user_application_successfully_accepted = 2131887671;

    public static int user_application_successfully_rejected = 2131887672;

    public static int users = 2131887673;

    public static int version = 2131887676;

    public static int view_our_privacy_policy = 2131887685;

    public static int warning = 2131887691;

    public static int warning_external_microphone = 2131887693;

    public static int write = 2131887708;

    public static int write_data = 2131887709;

    public static int yes = 2131887718;

    public static int yes_and_report = 2131887720;

    public static int you_got_no_active_or_pending_organizations = 2131887728;

    /**
     * Last field and largest value, 2131887730, which is 1618 above accept at 2131886112; the
     * values are spread with gaps rather than packed one per field.
     */
    public static int your_organizations = 2131887730;
}
