package extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Calls body with each value liveData holds while owner is at least started. */
fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, body: (T) -> Unit) {
    // Each call adds a new observer, so calling it twice delivers every value twice.
    liveData.observe(owner, Observer(body))
}

/**
 * JvmName keeps this from clashing on the JVM with the top-level observe, which has the same
 * parameters.
 */
@JvmName("observeOwn")
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, body: (T) -> Unit) = observe(this, liveData, body)
