package savedstate

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/** Keeps the SavedStateHandles of a ViewModelStoreOwner, one per key. */
class HandlesViewModel : ViewModel() {
    /**
     * The map lives as long as this ViewModel, so it outlasts configuration changes.
     */
    val handles = mutableMapOf<String, SavedStateHandle>()
}
