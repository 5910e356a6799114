package app.di2

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.core.AppModule
import app.preferences2.DeviceStore
import javax.inject.Provider
import text.TextProvider

/**
 * Index 0 builds the DeviceStore over the preferences the source yields, 1 the app's default
 * preferences from the context the source yields, 2 the TextProvider over that context.
 */
class RuntimeProvider(
    @JvmField val module: AppModule,
    @JvmField val source: Provider<*>,
    @JvmField val index: Int
) : Provider<Any> {

    /**
     * Each get() builds a new object, and nothing is cached. Any index above 2 builds a
     * TextProvider.
     */
    override fun get(): Any = when (index) {
        // The cast throws ClassCastException if the source yields another type.
        0 -> DeviceStore(source.get() as SharedPreferences)
        1 -> PreferenceManager.getDefaultSharedPreferences(source.get() as Context)
        else -> TextProvider(source.get() as Context)
    }
}
