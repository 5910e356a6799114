/*
 * Two public static int values named after drawables, left non-final.
 */
package com.quanoria.android.apps.recommendation.lib.android;

public abstract class RecommendationDrawables {

    public static int image_24px = 2131165460;

    public static int star_rate_24px = 2131165550;
}
