package text

import android.content.Context

/** Reads the app's texts from its resources, so view models need no Context of their own. */
class TextProvider(private val context: Context) {

    fun getString(id: Int, vararg args: Any?): String = context.getString(id, *args)

    fun getText(id: Int): String = context.getText(id).toString()

    /** A value with a text resource of its own (an Int id) is read from it; anything else shows as itself. */
    fun text(value: Any?): String = if (value is Int) getString(value) else value?.toString().orEmpty()
}
