/*
 * Holds one int identifier per named color as the public static fields of an abstract class with
 * no methods; since the fields are not final, they are shared mutable state, so any assignment
 * changes the value every later reader sees, and they are not compile-time constants, so they
 * cannot serve as switch case labels.
 */
package app.res;

public abstract class ColorRes {

    public static int colorPrimary = 2131034194;
    public static int colorPrimaryDark = 2131034195;
    public static int colorAccent = 2131034166;
    public static int colorTextGray = 2131034197;
    public static int colorTextLight = 2131034198;
    public static int colorOrange = 2131034192;
    public static int colorOrangeAlpha = 2131034193;
    public static int colorValueDarkGray = 2131034199;
    public static int colorValueLightGray = 2131034200;
    public static int colorDarkGray = 2131034180;
    public static int colorLightGray = 2131034182;
    public static int colorTextDarkBlue = 2131034196;
    public static int colorBackground = 2131034174;

    public static int colorAccessLevelAdmin = 2131034167;
    public static int colorAccessLevelRead = 2131034168;
    public static int colorAccessLevelReadAndWrite = 2131034169;
    public static int colorAccessLevelWrite = 2131034170;

    public static int colorDelete = 2131034181;

    public static int colorChartGradientStart = 2131034176;
    public static int colorChartGradientEnd = 2131034175;
    /**
     * colorMarker1 through colorMarker9 hold consecutive values, 2131034183 to 2131034191, one per
     * marker in name order.
     */
    public static int colorMarker1 = 2131034183;
    public static int colorMarker2 = 2131034184;
    public static int colorMarker3 = 2131034185;
    public static int colorMarker4 = 2131034186;
    public static int colorMarker5 = 2131034187;
    public static int colorMarker6 = 2131034188;
    public static int colorMarker7 = 2131034189;
    public static int colorMarker8 = 2131034190;
    public static int colorMarker9 = 2131034191;
    public static int colorChartText = 2131034178;
    public static int colorChartSeparator = 2131034177;
    public static int colorChartTextShadow = 2131034179;

    public static int colorAppGreen = 2131034172;
    public static int colorAppRed = 2131034173;
    public static int colorAppBlue = 2131034171;
    /**
     * This ic_launcher_background, 2131034277, is a different value from
     * DrawableRes.ic_launcher_background, 2131165414, so the class qualifier decides which one is
     * read.
     */
    public static int ic_launcher_background = 2131034277;
}
