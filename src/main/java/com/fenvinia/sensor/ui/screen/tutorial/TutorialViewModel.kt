/*
 * Holds the tutorial's state in mutable state flows for the QR bitmap, loading, device, name and
 * error. When created, it starts two coroutines: QR bitmap generation on the IO dispatcher and the
 * initial action on the view model's own scope. Each public flow name refers to the same object as
 * its backing field, so a write through either is seen by collectors of both.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.melralor.sensorsound.core.data.repository.accounts.AccountsRepository
import data.AlertSettings
import deviceusecases.AlertRepositoryHolder
import deviceusecases.DeviceRepository
import deviceusecases.DeviceRepositoryHolder
import deviceusecases.GetApiDevice
import deviceusecases.ModifyApiDevice
import devices.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import messages.MessageBuilder
import preferences.DeviceStore
import text.TextProvider

class TutorialViewModel(
    val preferences: DeviceStore,
    val accountsRepository: AccountsRepository,
    val getOrganizationDevice: AlertRepositoryHolder,
    val updateOrganizationDevice: DeviceRepository,
    val getOrganizationDevices: DeviceRepositoryHolder,
    val getApiDevice: GetApiDevice,
    val modifyApiDevice: ModifyApiDevice,
    val textProvider: TextProvider,
    val messageBuilder: MessageBuilder,
    val context: Context,
    val data: AlertSettings
) : BaseViewModel(), CoroutineScope {
    /**
     * Launches through this scope use viewModelScope's context, so they are cancelled when the
     * view model is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    // The shared alert settings under the name the pages use.
    val dataRepository get() = data

    /**
     * This is the running device check. TutorialCallback replaces it on resume and cancels and
     * nulls it on pause, with checkingDevices guarding against a second start.
     */
    var deviceCheckJob: Job? = null
    var generatingQr = false
    var checkingDevices = false
    var pendingChanges: Device? = null

    val qrBitmapState = MutableStateFlow<Bitmap?>(null)
    val qrBitmap: MutableStateFlow<Bitmap?> = qrBitmapState

    val loadingState = MutableStateFlow(false)
    val loading: MutableStateFlow<Boolean> = loadingState

    val deviceState = MutableStateFlow<String?>(null)
    val device: MutableStateFlow<String?> = deviceState

    val nameState = MutableStateFlow("")
    val name: MutableStateFlow<String> = nameState

    val errorState = MutableStateFlow<String?>(null)
    val error: MutableStateFlow<String?> = errorState

    val devices: List<Device> = emptyList()

    init {
        // QR generation runs off the main thread. Both launches start as soon as the view model is
        // built, with no fixed order between them.
        viewModelScope.launch(Dispatchers.IO, block = generateQrBitmapAction(this))
        launch(block = initAction(this))
    }
}
