package providers

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Events of the paywall that other parts of the app may follow.
 */
class ProviderHolder {
    /** Published with the paywall's source name once a purchase removed the ads. */
    val removeAds = Event<String>()

    class Event<T> {
        // With replay 1, a collector that starts later still gets the latest published value.
        private val flow = MutableSharedFlow<T>(replay = 1)
        val events: SharedFlow<T> get() = flow

        fun publish(value: () -> T) {
            flow.tryEmit(value())
        }
    }
}
