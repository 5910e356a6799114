/*
 * Holds eighteen int constants whose values ascend in name order. The font group runs from
 * 2130903619 to 2130903631, with fontProviderAuthority starting at 2130903621 one step past font.
 * The set shares its numeric range with RecyclerAttrs.
 */
package app.resources;

public abstract class AttrIds {
	public static int alpha = 2130903096;
	public static int font = 2130903619;
	public static int fontProviderAuthority = 2130903621;
	public static int fontProviderCerts = 2130903622;
	public static int fontProviderFallbackQuery = 2130903623;
	public static int fontProviderFetchStrategy = 2130903624;
	public static int fontProviderFetchTimeout = 2130903625;
	public static int fontProviderPackage = 2130903626;
	public static int fontProviderQuery = 2130903627;
	public static int fontProviderSystemFontFamily = 2130903628;
	public static int fontStyle = 2130903629;
	public static int fontVariationSettings = 2130903630;
	public static int fontWeight = 2130903631;
	public static int lStar = 2130903755;
	public static int nestedScrollViewStyle = 2130903999;
	public static int queryPatterns = 2130904084;
	public static int shortcutMatchRequired = 2130904140;
	public static int ttcIndex = 2130904420;
}
