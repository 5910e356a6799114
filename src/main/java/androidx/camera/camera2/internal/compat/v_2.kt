package androidx.camera.camera2.internal.compat

import androidx.camera.core.impl.O_2
import androidx.lifecycle.MutableLiveData

/** An observable backed by live data: [A] holds its latest result. */
class v_2 {
    /**
     * The live data keeps only the latest result; a new one replaces it.
     */
    @JvmField
    val A = MutableLiveData<O_2>()
}
