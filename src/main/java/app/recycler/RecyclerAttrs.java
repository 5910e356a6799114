/*
 * Holds ten int constants whose values ascend in name order. The five fastScroll values are
 * consecutive, and every value except recyclerViewStyle reappears in
 * RecyclerViewStyleable.RecyclerView.
 */
package app.recycler;

public abstract class RecyclerAttrs {
	public static int fastScrollEnabled = 2130903569;
	public static int fastScrollHorizontalThumbDrawable = 2130903570;
	public static int fastScrollHorizontalTrackDrawable = 2130903571;
	public static int fastScrollVerticalThumbDrawable = 2130903572;
	public static int fastScrollVerticalTrackDrawable = 2130903573;
	public static int layoutManager = 2130903766;
	public static int recyclerViewStyle = 2130904094;
	public static int reverseLayout = 2130904101;
	public static int spanCount = 2130904169;
	public static int stackFromEnd = 2130904188;
}
