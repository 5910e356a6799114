/*
 * Three public static int values named after layouts, non-final like RecommendationIds.
 */
package com.quanoria.android.apps.recommendation.lib.android;

public abstract class RecommendationLayouts {

    public static int recommendatation_recycler_view_item = 2131427514;

    public static int recommendation_fragment = 2131427515;

    public static int recommendation_fragment_feedback = 2131427516;
}
