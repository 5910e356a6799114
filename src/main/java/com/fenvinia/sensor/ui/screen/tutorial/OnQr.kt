/*
 * Passes a scanned UUID to onQrUpdate in a launched coroutine, and does nothing when it equals the
 * stored current UUID.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import java.util.UUID
import kotlinx.coroutines.launch

internal fun TutorialViewModel.onQr(uuid: UUID) {
    if (preferences.currentUuid() == uuid) {
        return
    }
    launch {
        onQrUpdate(uuid)
    }
}
