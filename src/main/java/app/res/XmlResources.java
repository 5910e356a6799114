/*
 * Holds five distinct int values that rise in declaration order, as static fields read through the
 * class name.
 */
package app.res;

public abstract class XmlResources {

    public static int fileprovider = 2132082690;

    public static int preferences_admin = 2132082692;

    public static int preferences_read = 2132082693;

    public static int preferences_read_write = 2132082694;

    public static int preferences_write = 2132082695;
}
