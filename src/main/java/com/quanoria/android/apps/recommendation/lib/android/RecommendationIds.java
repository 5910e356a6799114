/*
 * Ten public static int values named after view ids. None is final, so any code can reassign them
 * before they are read.
 */
package com.quanoria.android.apps.recommendation.lib.android;

public abstract class RecommendationIds {

	public static int button = 2131230874;

	public static int description = 2131230954;

	public static int image = 2131231070;

	public static int mainContainer = 2131231114;

	public static int name = 2131231189;

	public static int openButton = 2131231228;

	public static int rating = 2131231292;

	public static int recyclerView = 2131231297;

	public static int rootContainer = 2131231314;

	public static int title = 2131231453;
}
