/*
 * Holds six int constants in two runs of three consecutive values, ascending in name order, within
 * the numeric range of DimenIds.
 */
package app.recycler;

public abstract class FastScrollDimens {
	public static int fastscroll_default_thickness = 2131099827;
	public static int fastscroll_margin = 2131099828;
	public static int fastscroll_minimum_range = 2131099829;
	public static int item_touch_helper_max_drag_scroll_per_frame = 2131099838;
	public static int item_touch_helper_swipe_escape_max_velocity = 2131099839;
	public static int item_touch_helper_swipe_escape_velocity = 2131099840;
}
