/*
 * Holds twenty-two int constants in two runs of consecutive values, each ascending in name order:
 * seven compat_ values from 2131099766 to 2131099772, and fifteen notification_ values from
 * 2131100465 to 2131100479.
 */
package app.resources;

public abstract class DimenIds {
	public static int compat_button_inset_horizontal_material = 2131099766;
	public static int compat_button_inset_vertical_material = 2131099767;
	public static int compat_button_padding_horizontal_material = 2131099768;
	public static int compat_button_padding_vertical_material = 2131099769;
	public static int compat_control_corner_material = 2131099770;
	public static int compat_notification_large_icon_max_height = 2131099771;
	public static int compat_notification_large_icon_max_width = 2131099772;
	/**
	 * Within this run each value is one above the previous name's value.
	 * notification_top_pad_large_text, fifteenth in name order, is 2131100465 + 14 = 2131100479.
	 * The run starts 693 above the compat_ run's last value, 2131099772.
	 */
	public static int notification_action_icon_size = 2131100465;
	public static int notification_action_text_size = 2131100466;
	public static int notification_big_circle_margin = 2131100467;
	public static int notification_content_margin_start = 2131100468;
	public static int notification_large_icon_height = 2131100469;
	public static int notification_large_icon_width = 2131100470;
	public static int notification_main_column_padding_top = 2131100471;
	public static int notification_media_narrow_margin = 2131100472;
	public static int notification_right_icon_size = 2131100473;
	public static int notification_right_side_padding_top = 2131100474;
	public static int notification_small_icon_background_padding = 2131100475;
	public static int notification_small_icon_size_as_large = 2131100476;
	public static int notification_subtext_size = 2131100477;
	public static int notification_top_pad = 2131100478;
	public static int notification_top_pad_large_text = 2131100479;
}
