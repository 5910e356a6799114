package com.fenvinia.sensor.ui.screen.users

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.message.DialogMessage
import app.res.StyleResources

/** Shows the message in a dialog with its title and its one closing button. */
fun Context.showNoticeDialog(message: DialogMessage) {
    // With a null listener the positive button just closes the dialog.
    AlertDialog.Builder(this, StyleResources.AlertDialogTheme)
        .setTitle(message.title)
        .setMessage(message.text)
        .setPositiveButton(message.buttonText, null)
        .show()
}
