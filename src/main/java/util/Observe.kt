package util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Calls body with each value liveData holds while this owner is at least started. */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, body: (T) -> Unit) = extensions.observe(this, liveData, body)
