/*
 * Public static, non-final int IDs for the four billing layouts, readable and reassignable
 * anywhere.
 */
package app.res.billing;

public abstract class BillingLayoutIds {
    public static int billing_feature_data_item = 2131427369;
    public static int billing_feature_header_item = 2131427370;
    public static int billing_feature_layout = 2131427371;
    public static int billing_layout = 2131427372;
}
