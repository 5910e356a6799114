package i4

/**
 * The dialog strings under the name the permission dialogs import.
 */
typealias DialogStrings = resources.DialogStrings
