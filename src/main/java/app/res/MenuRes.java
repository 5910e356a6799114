/*
 * Holds eight non-final int menu identifiers: the four menu_top_bar_ fields take 2131558404 to
 * 2131558407, and the four bottom_navigation_menu_ fields, suffixed admin, r, rw and w, take
 * 2131558400 to 2131558403.
 */
package app.res;

public abstract class MenuRes {

    public static int menu_top_bar_devices = 2131558404;
    public static int menu_top_bar_history = 2131558405;
    public static int menu_top_bar_report = 2131558406;
    public static int menu_top_bar_settings = 2131558407;

    public static int bottom_navigation_menu_admin = 2131558400;
    public static int bottom_navigation_menu_r = 2131558401;
    public static int bottom_navigation_menu_rw = 2131558402;
    public static int bottom_navigation_menu_w = 2131558403;
}
