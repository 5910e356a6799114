/*
 * Holds a single int constant whose value lies within the IdResources range.
 */
package app.recycler;

public abstract class ItemTouchIds {
	public static int item_touch_helper_previous_elevation = 2131231085;
}
