package resources

/**
 * The dialog layouts under the name the dialogs import.
 */
typealias DialogLayouts = res.DialogLayouts
