/*
 * Holds twelve named int values as static fields of an abstract class with no methods; every value
 * is distinct, and the values rise in declaration order.
 */
package app.res;

public abstract class StyleResources {

    public static int AlertDialogTheme = 2131951618;

    public static int AppTheme = 2131951628;

    /**
     * Exactly one above AppTheme, at 2131951629 against 2131951628.
     */
    public static int AppTheme_Starting = 2131951629;

    public static int DangerousAlertDialogTheme = 2131951917;

    public static int DangerousAlertDialogTitle = 2131951918;

    public static int DeleteButtonStyle = 2131951919;

    public static int DialogTitleStyle = 2131951920;

    public static int NegativeButtonStyle = 2131951960;

    public static int PositiveButtonStyle = 2131951975;

    public static int PositiveDarkButtonStyle = 2131951976;

    public static int ShapeAppearanceOverlayExtended = 2131952087;

    public static int ToolbarStyle = 2131952437;
}
