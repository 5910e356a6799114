/*
 * Holds int constants, one per name, whose values ascend in plain string order of the names rather
 * than by numeric suffix. The thirty-two accessibility_custom_action_ fields are consecutive from
 * 2131230738 for _0 to 2131230769 for _9, sorted as 0, 1, 10 … 19, 2, 20 …. So a value cannot be
 * found by adding the suffix to a base: _2 is 2131230750, not 2131230740.
 */
package app.resources;

public abstract class IdResources {
	/**
	 * Sorts before the custom actions, so it takes 2131230737, one below
	 * accessibility_custom_action_0.
	 */
	public static int accessibility_action_clickable_span = 2131230737;
	public static int accessibility_custom_action_0 = 2131230738;
	public static int accessibility_custom_action_1 = 2131230739;
	public static int accessibility_custom_action_10 = 2131230740;
	public static int accessibility_custom_action_11 = 2131230741;
	public static int accessibility_custom_action_12 = 2131230742;
	public static int accessibility_custom_action_13 = 2131230743;
	public static int accessibility_custom_action_14 = 2131230744;
	public static int accessibility_custom_action_15 = 2131230745;
	public static int accessibility_custom_action_16 = 2131230746;
	public static int accessibility_custom_action_17 = 2131230747;
	public static int accessibility_custom_action_18 = 2131230748;
	public static int accessibility_custom_action_19 = 2131230749;
	public static int accessibility_custom_action_2 = 2131230750;
	public static int accessibility_custom_action_20 = 2131230751;
	public static int accessibility_custom_action_21 = 2131230752;
	public static int accessibility_custom_action_22 = 2131230753;
	public static int accessibility_custom_action_23 = 2131230754;
	public static int accessibility_custom_action_24 = 2131230755;
	public static int accessibility_custom_action_25 = 2131230756;
	public static int accessibility_custom_action_26 = 2131230757;
	public static int accessibility_custom_action_27 = 2131230758;
	public static int accessibility_custom_action_28 = 2131230759;
	public static int accessibility_custom_action_29 = 2131230760;
	public static int accessibility_custom_action_3 = 2131230761;
	public static int accessibility_custom_action_30 = 2131230762;
	public static int accessibility_custom_action_31 = 2131230763;
	public static int accessibility_custom_action_4 = 2131230764;
	public static int accessibility_custom_action_5 = 2131230765;
	public static int accessibility_custom_action_6 = 2131230766;
	public static int accessibility_custom_action_7 = 2131230767;
	public static int accessibility_custom_action_8 = 2131230768;
	public static int accessibility_custom_action_9 = 2131230769;
	/**
	 * From here values still rise with name order but leave gaps, so neighbouring names are not
	 * always one apart. For example, action_container is 2131230789 and action_divider is
	 * 2131230791.
	 */
	public static int action_container = 2131230789;
	public static int action_divider = 2131230791;
	public static int action_image = 2131230792;
	public static int action_text = 2131230798;
	public static int actions = 2131230799;
	/**
	 * async, blocking and forever lie far apart (2131230838, 2131230854, 2131231031) because other
	 * names sort between them.
	 */
	public static int async = 2131230838;
	public static int blocking = 2131230854;
	public static int chronometer = 2131230897;
	public static int dialog_button = 2131230963;
	public static int edit_text_id = 2131230995;
	public static int forever = 2131231031;
	public static int hide_ime_id = 2131231052;
	public static int icon = 2131231063;
	public static int icon_group = 2131231065;
	public static int info = 2131231075;
	public static int italic = 2131231084;
	public static int line1 = 2131231100;
	public static int line3 = 2131231101;
	/**
	 * normal, at 2131231218, sits two below the consecutive notification_ trio, 2131231220 to
	 * 2131231222.
	 */
	public static int normal = 2131231218;
	public static int notification_background = 2131231220;
	public static int notification_main_column = 2131231221;
	public static int notification_main_column_container = 2131231222;
	public static int right_icon = 2131231312;
	public static int right_side = 2131231313;
	/**
	 * The fifteen tag_ fields run consecutively from 2131231418 to 2131231432 in name order. text
	 * and text2 follow at 2131231434 and 2131231435.
	 */
	public static int tag_accessibility_actions = 2131231418;
	public static int tag_accessibility_clickable_spans = 2131231419;
	public static int tag_accessibility_heading = 2131231420;
	public static int tag_accessibility_pane_title = 2131231421;
	public static int tag_compat_insets_dispatch = 2131231422;
	public static int tag_on_apply_window_listener = 2131231423;
	public static int tag_on_receive_content_listener = 2131231424;
	public static int tag_on_receive_content_mime_types = 2131231425;
	public static int tag_screen_reader_focusable = 2131231426;
	public static int tag_state_description = 2131231427;
	public static int tag_system_bar_state_monitor = 2131231428;
	public static int tag_transition_group = 2131231429;
	public static int tag_unhandled_key_event_manager = 2131231430;
	public static int tag_unhandled_key_listeners = 2131231431;
	public static int tag_window_insets_animation_callback = 2131231432;
	public static int text = 2131231434;
	public static int text2 = 2131231435;
	public static int time = 2131231451;
	public static int title = 2131231453;
}
