package base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melralor.sensorsound.core.common.result.AppError

/** Base of the app's screen view models: a failed call is published on failure for the screen to show. */
abstract class BaseViewModel : ViewModel() {
    /**
     * Keeps the last error, so a later observer still receives it.
     */
    val failure = MutableLiveData<AppError>()
}
