package app.res.billing;

import com.fenvinia.sensor.R;

/**
 * String ids of the billing screens.
 */
public abstract class BillingStrings {
    /**
     * These are not final, so Java callers read each field at run time instead of a compiled-in
     * constant.
     */
    public static int aAndB = R.string.billing_a_and_b;
    public static int termsOfUse = R.string.billing_terms_of_use;
    public static int privacyPolicy = R.string.billing_privacy_policy;
    public static int cancelSubscriptionAnyTimeLong = R.string.billing_cancel_subscription_any_time_long;
    public static int cancelFreeTrialDesc = R.string.billing_cancel_free_trial_desc;
    public static int removeAds = R.string.billing_remove_ads;
    public static int enjoyAppUninterrupted = R.string.billing_enjoy_app_uninterrupted;
    /**
     * PremiumStrings.goAdFree copies this value once, when PremiumStrings initializes.
     */
    public static int goAdFree = R.string.billing_go_ad_free;
    public static int monthly = R.string.billing_monthly;
    public static int annual = R.string.billing_annual;
    public static int perMonth = R.string.billing_per_month;
    public static int perYear = R.string.billing_per_year;
    public static int freeTrialDays = R.string.billing_free_trial_days;
    public static int tryAgain = R.string.billing_try_again;
    public static int updatePlayStore = R.string.billing_update_play_store;
}
