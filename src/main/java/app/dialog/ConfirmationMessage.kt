/*
 * Holds the texts for a confirm-or-cancel dialog; the message may be null.
 */
package app.dialog

data class ConfirmationMessage(
    val title: String,
    val message: String?,
    val confirmText: String,
    val cancelText: String,
) : DialogMessage()
