/*
 * Records an email. With no pending changes it launches setEmailUpdate. Otherwise it stores the
 * email on the pending changes, marks it set and continues from there.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import kotlinx.coroutines.launch

internal fun TutorialViewModel.setEmail(email: String) {
    // Reading the property once means the null check and later use see the same object.
    val pendingChanges = pendingChanges
    if (pendingChanges == null) {
        launch {
            setEmailUpdate(email)
        }
        return
    }
    pendingChanges?.let {
        it.email = email
        it.emailSet = true
        launch {
            continueSetEmailUpdate(it, this@setEmail, email)
        }
    }
}
