/*
 * Holds six non-final int navigation identifiers, 2131689473 to 2131689478, where navigation_base
 * and navigation_startup share their names with IdRes fields whose values differ.
 */
package app.res;

public abstract class NavigationRes {

    public static int navigation_base = 2131689474;

    public static int navigation_admin = 2131689473;
    public static int navigation_user_write = 2131689478;
    public static int navigation_user_read = 2131689476;
    public static int navigation_user_read_write = 2131689477;

    public static int navigation_startup = 2131689475;
}
