/*
 * Holds one int identifier per named layout (activities, fragments, dialogs, list rows, headers
 * and small views) as non-final public static fields of an abstract class with no methods, with
 * values that follow the names' character order rather than declaration order.
 */
package app.res;

public abstract class LayoutRes {

    /**
     * The six activity_ layouts hold consecutive values, 2131427356 for activity_home through
     * 2131427361 for activity_settings.
     */
    public static int activity_measurement = 2131427358;
    public static int activity_premium = 2131427359;

    /**
     * The eight fragment_ layouts fill 2131427408 to 2131427415, and the five header_ layouts
     * follow directly at 2131427416 to 2131427420.
     */
    public static int fragment_devices = 2131427409;

    public static int fragment_measurement = 2131427412;
    public static int fragment_users = 2131427415;

    public static int user_device_fragment = 2131427538;
    /**
     * progress, 2131427513, and toolbar, 2131427537, share their names with IdRes fields whose
     * values differ, 2131231283 and 2131231458.
     */
    public static int progress = 2131427513;

    /**
     * The ten dialog_ layouts fill 2131427397 to 2131427406 with no gaps, from dialog_alert_level
     * to dialog_shift_times.
     */
    public static int dialog_min_sec_picker = 2131427402;
    public static int activity_intro = 2131427357;
    public static int toolbar = 2131427537;
    public static int activity_home = 2131427356;
    public static int header_user = 2131427420;
    public static int dialog_info = 2131427401;

    /**
     * The fourteen row_item_ layouts fill 2131427517 to 2131427530, so row_item_user_device,
     * 2131427529, and user_device_fragment, 2131427538, are different layouts.
     */
    public static int row_item_organization = 2131427524;

    public static int view_slice_internet_connection = 2131427539;
    public static int view_slice_something_went_wrong = 2131427540;

    public static int dialog_forgot_password = 2131427400;

    public static int activity_report_details = 2131427360;
    public static int dialog_alert_level = 2131427397;

    public static int header_report = 2131427419;
    public static int fragment_image_bottom_sheet = 2131427411;

    public static int row_item_report = 2131427527;

    public static int chart_marker = 2131427375;

    public static int dialog_calibration = 2131427398;

    public static int dialog_noise_criteria_selection = 2131427403;
    public static int preference_dangerous_layout = 2131427499;

    public static int dialog_set_name = 2131427404;
    public static int dialog_shift_times = 2131427406;
    public static int row_item_shift_time = 2131427528;

    public static int row_item_device_shift = 2131427520;
    public static int header_alert = 2131427417;
    public static int header_device = 2131427418;
    public static int row_item_pending_user = 2131427526;
    public static int fragment_history = 2131427410;
    public static int row_item_history = 2131427523;

    public static int dialog_set_permission_level_for_user = 2131427405;
    public static int row_item_dosimeter = 2131427522;
    public static int fragment_all_users = 2131427408;
    public static int row_item_user_device = 2131427529;
    public static int dialog_device_state = 2131427399;
    public static int row_item_device = 2131427519;
    public static int fragment_user_details = 2131427414;
    public static int row_item_user_organization = 2131427530;
    public static int row_item_device_status_history = 2131427521;
    public static int activity_settings = 2131427361;

    public static int header_activities = 2131427416;
    public static int row_item_audio_data = 2131427517;

    public static int fragment_pending_users = 2131427413;

    public static int row_item_chart_legend = 2131427518;
    public static int spinner_item = 2131427534;
    public static int row_item_organization_status = 2131427525;
}
