package dialog

/** A dialog shown with the app's alert dialog theme. */
typealias ThemedDialog = androidx.appcompat.app.AlertDialog
