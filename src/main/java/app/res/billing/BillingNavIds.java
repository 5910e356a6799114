/*
 * Holds the billing navigation graph ID as a reassignable static int.
 */
package app.res.billing;

public abstract class BillingNavIds {
    public static int billing_lib_nav_graph = 2131689472;
}
