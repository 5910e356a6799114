/*
 * Holds one int identifier per named dimension (layout paddings, text sizes, margins, progress
 * stroke widths and chart measurements) as non-final public static fields of an abstract class
 * with no methods, so any code may reassign a field and every reader then sees the new value.
 */
package app.res;

public abstract class DimenRes {

    public static int defaultLayoutPadding = 2131099775;
    public static int defaultBigLayoutPadding = 2131099774;
    public static int bigLayoutPadding = 2131099730;
    public static int mediumLayoutPadding = 2131100266;
    public static int smallLayoutPadding = 2131100489;
    public static int smallestLayoutPadding = 2131100491;
    public static int hugeLayoutPadding = 2131099837;

    /**
     * The seven text size fields fill 2131100503 to 2131100509 with no gaps, and their numeric
     * order follows the names alphabetically (Big, Logo, Medium, Regular, Small, Tiny, Title), not
     * the order they are declared in.
     */
    public static int textSizeBig = 2131100503;
    public static int textSizeRegular = 2131100506;
    public static int textSizeMedium = 2131100505;
    public static int textSizeSmall = 2131100507;
    public static int textSizeTiny = 2131100508;
    public static int textSizeTitle = 2131100509;
    public static int textSizeLogo = 2131100504;

    public static int dosimeterPadding = 2131099826;
    public static int small_margin = 2131100490;
    public static int organizationsMargin = 2131100480;

    public static int circularProgressStrokeWidth = 2131099748;
    public static int circularProgressBackgroundStrokeWidth = 2131099747;

    /**
     * The eleven chart_ fields likewise fill 2131099736 to 2131099746 in alphabetical name order;
     * for example chart_description_padding is 2131099736 and chart_values_text_width is
     * 2131099746.
     */
    public static int chart_height = 2131099738;
    public static int chart_timeline_text_height = 2131099744;
    public static int chart_right_padding_space = 2131099743;
    public static int chart_top_padding_space = 2131099745;
    public static int chart_line_width = 2131099740;
    public static int chart_values_text_width = 2131099746;
    public static int chart_description_text_size = 2131099737;
    public static int chart_description_padding = 2131099736;
    public static int chart_marker_size = 2131099741;
    public static int chart_marker_size_inside = 2131099742;
    public static int chart_indicator_padding = 2131099739;
}
