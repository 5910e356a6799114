/*
 * Holds one int identifier per named drawable (toolbar and tab icons, state and shift icons, chart
 * markers, export icons and backgrounds) as non-final public static fields of an abstract class
 * with no methods, where each white, black, not_active, selector or _png variant is a separate
 * field with its own value.
 */
package app.res;

public abstract class DrawableRes {

    public static int ic_settings = 2131165436;
    public static int ic_plus = 2131165431;
    public static int ic_minus = 2131165419;
    public static int ic_bell = 2131165395;
    /**
     * ic_bell_white and ic_refresh_white each sit one above their plain form: 2131165395 then
     * 2131165396, and 2131165432 then 2131165433.
     */
    public static int ic_bell_white = 2131165396;
    public static int ic_refresh = 2131165432;
    public static int ic_refresh_white = 2131165433;

    public static int ic_filters = 2131165412;
    public static int ic_warning = 2131165457;
    public static int ic_active = 2131165391;
    public static int ic_not_active = 2131165427;
    public static int card_top_rounded_corners = 2131165320;
    public static int scr_sensor = 2131165545;
    public static int ico_qr = 2131165458;

    public static int ic_state_active = 2131165439;
    public static int ic_state_not_active = 2131165441;
    public static int ic_state_background = 2131165440;

    /**
     * Each tab has a plain, a not_active and a selector field; for devices these are 2131165443,
     * 2131165444 and 2131165445, and history, measurement and users follow the same three-value
     * run, with ic_tab_pending_users, 2131165452, falling between measurement and users.
     */
    public static int ic_tab_devices_selector = 2131165445;
    public static int ic_tab_measurement_selector = 2131165451;
    public static int ic_tab_users_selector = 2131165455;
    public static int ic_tab_history_selector = 2131165448;
    public static int ic_tab_devices = 2131165443;
    public static int ic_tab_devices_not_active = 2131165444;
    public static int ic_tab_measurement_not_active = 2131165450;
    public static int ic_tab_measurement = 2131165449;
    public static int ic_tab_users = 2131165453;
    public static int ic_tab_users_not_active = 2131165454;
    public static int ic_tab_history = 2131165446;
    public static int ic_tab_history_not_active = 2131165447;

    public static int alert_level_marker = 2131165305;
    public static int camera = 2131165319;
    public static int ic_add = 2131165392;
    public static int ic_tab_pending_users = 2131165452;
    public static int ic_launcher_background = 2131165414;
    public static int ic_launcher_foreground = 2131165415;

    /**
     * The nine chart_marker_N_png fields take the even values from 2131165322 to 2131165338, two
     * apart, interleaved with the odd values of the chart_marker_N fields, so chart_marker_1 is
     * 2131165321 and chart_marker_1_png is 2131165322.
     */
    public static int chart_marker_1_png = 2131165322;
    public static int chart_marker_2_png = 2131165324;
    public static int chart_marker_3_png = 2131165326;
    public static int chart_marker_4_png = 2131165328;
    public static int chart_marker_5_png = 2131165330;
    public static int chart_marker_6_png = 2131165332;
    public static int chart_marker_7_png = 2131165334;
    public static int chart_marker_8_png = 2131165336;
    public static int chart_marker_9_png = 2131165338;

    /**
     * shift_not_active, shift_off and shift_on take three consecutive values, 2131165546 to
     * 2131165548.
     */
    public static int shift_not_active = 2131165546;
    public static int shift_off = 2131165547;
    public static int shift_on = 2131165548;
    public static int ic_navigation_measurement = 2131165424;

    public static int splash_background = 2131165549;
    public static int warning = 2131165554;
    public static int ic_play = 2131165430;
    public static int ic_stop = 2131165442;
    public static int ic_next = 2131165426;
    public static int ic_network = 2131165425;
    public static int pill = 2131165543;
    public static int ic_delete = 2131165411;
    public static int ic_pdf = 2131165428;
    public static int ic_csv = 2131165409;
    public static int ic_stat_status = 2131165438;

    public static int chart_marker_1 = 2131165321;
    public static int chart_marker_2 = 2131165323;
    public static int chart_marker_3 = 2131165325;
    public static int chart_marker_4 = 2131165327;
    public static int chart_marker_5 = 2131165329;
    public static int chart_marker_6 = 2131165331;
    public static int chart_marker_7 = 2131165333;
    public static int chart_marker_8 = 2131165335;
    public static int chart_marker_9 = 2131165337;

    /**
     * The black export icons are one above their plain forms: ic_csv is 2131165409 and
     * ic_csv_black 2131165410, ic_pdf is 2131165428 and ic_pdf_black 2131165429.
     */
    public static int ic_pdf_black = 2131165429;
    public static int ic_csv_black = 2131165410;

    public static int ic_report = 2131165434;
    public static int ic_star = 2131165437;

    public static int ic_toolbar_settings = 2131165456;
}
