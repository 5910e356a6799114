/*
 * Holds int IDs for views in the billing screens as public static fields; they are not final, so
 * any code can overwrite one and every later read sees the new value.
 */
package app.res.billing;

public abstract class BillingViewIds {
    /**
     * Entries are listed by name, and their values rise in that same order from annualContainer
     * down to title.
     */
    public static int annualContainer = 2131230828;
    public static int annualContainerLine = 2131230829;
    public static int annualPrice = 2131230830;
    public static int annualPrice2 = 2131230831;
    public static int annualTitle = 2131230832;
    public static int billingFragment = 2131230852;
    /**
     * Shares its name with BillingNavIds.billing_lib_nav_graph but holds a different value, so the
     * two fields are not interchangeable.
     */
    public static int billing_lib_nav_graph = 2131230853;
    public static int bottomBarrier = 2131230856;
    public static int bottomMargin = 2131230859;
    public static int cancelAnyTime = 2131230880;
    public static int centerGuideline = 2131230887;
    public static int description = 2131230954;
    public static int failureContainer = 2131231011;
    public static int failureContainerGuideline = 2131231012;
    public static int failureText = 2131231013;
    public static int fragmentContainer = 2131231032;
    public static int icon = 2131231063;
    public static int innerLayout = 2131231077;
    public static int loader = 2131231106;
    public static int loadingView = 2131231109;
    public static int monthlyContainer = 2131231161;
    public static int monthlyPrice = 2131231162;
    public static int monthlyTitle = 2131231163;
    public static int priceReduction = 2131231281;
    public static int priceReductionContainer = 2131231282;
    public static int purchaseButton = 2131231289;
    public static int recyclerView = 2131231297;
    public static int resolveButton = 2131231307;
    public static int restoreButton = 2131231308;
    public static int rootContainer = 2131231314;
    public static int termsText = 2131231433;
    public static int title = 2131231453;
}
