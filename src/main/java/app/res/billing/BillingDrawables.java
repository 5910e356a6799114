/*
 * Public static, non-final int IDs for billing drawables; code may reassign them.
 */
package app.res.billing;

public abstract class BillingDrawables {
    public static int ad_off_24px = 2131165304;
    public static int billing_not_selected_background = 2131165309;
    public static int billing_selected_background = 2131165310;
}
