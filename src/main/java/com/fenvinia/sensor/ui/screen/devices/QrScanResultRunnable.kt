/*
 * Handles a scanned code: text that parses as a UUID and differs from the stored one is sent to
 * the view model, and every path then stops the scanner.
 */
package com.fenvinia.sensor.ui.screen.devices

import com.google.zxing.Result
import java.util.UUID
import kotlinx.coroutines.launch

class QrScanResultRunnable(val fragment: DevicesFragment, val result: Result) : Runnable {

    override fun run() {
        val viewModel = fragment.devicesViewModel
        val resultStr = result.text
        // Text that isn't a UUID makes fromString throw, which ends scanning without a request.
        val uuid = try {
            UUID.fromString(resultStr)
        } catch (e: Exception) {
            fragment.cancelRefreshing()
            return
        }
        // A UUID equal to the one in preferences sends nothing.
        if (viewModel.preferences.uuid != uuid) {
            viewModel.loading.value = true
            viewModel.launch {
                viewModel.qrScanResult(uuid)
            }
        }
        fragment.cancelRefreshing()
    }
}
