package androidx.camera.camera2.internal.compat

import android.hardware.camera2.CameraManager

/** A camera availability callback run on an executor; [b] is the wrapped callback. */
class q_2(@JvmField val b: CameraManager.AvailabilityCallback)
