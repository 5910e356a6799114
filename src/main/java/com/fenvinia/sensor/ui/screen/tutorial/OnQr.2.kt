/*
 * Adds the device with this UUID to the group through accountsRepository.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import java.util.UUID

internal suspend fun TutorialViewModel.onQrUpdate(uuid: UUID) {
    accountsRepository.addDeviceToMyGroup(uuid)
}
