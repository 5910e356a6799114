/*
 * Pairs an int array with index constants, where each RecyclerView_* value is the position of one
 * entry in RecyclerView. The array holds three smaller values first, then the RecyclerAttrs values
 * in ascending order, leaving out recyclerViewStyle.
 */
package app.recycler;

public abstract class RecyclerViewStyleable {
	/**
	 * Reordering this array means renumbering the index constants below. For example,
	 * RecyclerView_layoutManager = 8 reads 2130903766, which equals RecyclerAttrs.layoutManager.
	 */
	public static int[] RecyclerView = {16842948, 16842987, 16842993, 2130903569, 2130903570, 2130903571, 2130903572,
			2130903573, 2130903766, 2130904101, 2130904169, 2130904188};
	public static int RecyclerView_android_clipToPadding = 1;
	public static int RecyclerView_android_descendantFocusability = 2;
	/**
	 * Has no initializer, so it is 0 and selects the first entry, 16842948.
	 */
	public static int RecyclerView_android_orientation;
	public static int RecyclerView_fastScrollEnabled = 3;
	public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
	public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
	public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
	public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
	public static int RecyclerView_layoutManager = 8;
	public static int RecyclerView_reverseLayout = 9;
	public static int RecyclerView_spanCount = 10;
	public static int RecyclerView_stackFromEnd = 11;
}
