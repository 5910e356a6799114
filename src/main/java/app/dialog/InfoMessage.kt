/*
 * Bundles the title, message and close text of an informational dialog message.
 */
package app.dialog

data class InfoMessage(
    val title: String,
    val message: String,
    val close: String,
) : DialogMessage()
