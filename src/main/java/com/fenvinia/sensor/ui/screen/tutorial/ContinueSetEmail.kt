/*
 * Sends a device that already carries its new email to the server and tells the user with a toast
 * whether the update worked.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import android.content.Intent
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import model.Device
import app.res.StringResources
import result.AppError
import result.Failure
import result.Success
import util.Utils

internal suspend fun TutorialViewModel.continueSetEmail(
    device: Device,
    value: String
) {
    println(
        Utils.concatTwo(
            "update email ",
            device.email
        )
    )
    when (val response = updateOrganizationDevice(device)) {
        is Failure<AppError> -> {
            Toast.makeText(
                context,
                context.getString(StringResources.error_updated_email),
                Toast.LENGTH_LONG
            ).show()
            // On failure pendingChanges keeps its old value and no broadcast is sent.
            return
        }

        is Success<Device> -> {
            println(
                Utils.concatTwo(
                    "update email success ",
                    response.value.email
                )
            )
            Toast.makeText(
                context,
                context.getString(StringResources.updated_email),
                Toast.LENGTH_LONG
            ).show()
            // On success the server's copy becomes pendingChanges, the entered value is emitted on
            // errorState, and a local broadcast inside this app announces the new email.
            pendingChanges = response.value
            errorState.emit(value)
            LocalBroadcastManager
                .getInstance(context)
                .sendBroadcast(Intent("com.labmatic.sensor.MAIL_UPDATED"))
        }
    }
}
