package text

import android.content.Context
import app.res.StringResources
import com.melralor.sensorsound.core.domain.account.Permission

/** Reads the app's texts from its resources, so view models need no Context of their own. */
class TextProvider(private val context: Context) {

    fun getString(id: Int, vararg args: Any?): String = context.getString(id, *args)

    /**
     * getText keeps styled text until toString drops its spans.
     */
    fun getText(id: Int): String = context.getText(id).toString()

    /**
     * A value with a text resource of its own (an Int id, a permission) is read from it; anything else shows as
     * itself.
     */
    fun text(value: Any?): String = when (value) {
        is Int -> getString(value)
        // Permissions show by label; null falls through to an empty string.
        Permission.ADMIN -> getString(StringResources.admin)
        Permission.READ_DATA -> getString(StringResources.read_data)
        Permission.SEND_DATA -> getString(StringResources.write_data)
        else -> value?.toString().orEmpty()
    }
}
