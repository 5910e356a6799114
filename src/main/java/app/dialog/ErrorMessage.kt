/*
 * Bundles the title, message and close text of an error dialog message.
 */
package app.dialog

data class ErrorMessage(
    val title: String,
    val message: String,
    val close: String,
) : DialogMessage()
