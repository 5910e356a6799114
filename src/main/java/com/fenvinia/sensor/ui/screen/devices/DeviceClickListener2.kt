package com.fenvinia.sensor.ui.screen.devices

import android.view.View
import com.fenvinia.sensor.ui.screen.image.ImageViewer
import java.lang.ref.WeakReference

// Click listener for the QR code image (mode 0) and the add device button (other modes)
class DeviceClickListener2(private val fragment: DevicesFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Without a generated QR bitmap or an attached activity the click is ignored.
                val bitmap = fragment.qrCodeBitmap ?: return
                val activity = fragment.activity ?: return
                val imageViewer = ImageViewer()
                imageViewer.bitmap = bitmap
                imageViewer.show(activity.supportFragmentManager, fragment.tag)
            }
            else -> {
                val vm = fragment.devicesViewModel
                // A result of 0 is taken as the camera permission being granted.
                if (androidx.core.content.ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.CAMERA") == 0) {
                    fragment.addDevice()
                } else {
                    // Asks for the camera permission with request code 1003
                    WeakReference(fragment).get()?.requestPermissions(arrayOf("android.permission.CAMERA"), 1003)
                }
            }
        }
    }
}
