package resources

/**
 * The dialog views under the name the dialogs import.
 */
typealias DialogViewIds = res.DialogViewIds
