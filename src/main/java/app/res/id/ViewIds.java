/*
 * Holds one reassignable static int view ID named dataBinding.
 */
package app.res.id;

public abstract class ViewIds {
    public static int dataBinding = 2131230943;
}
