package attrs

import android.content.Context
import android.util.TypedValue
import com.google.android.material.resources.MaterialAttributes

/** Resolves theme attributes of a context. */
object ThemeAttributes {
    /** The attribute's value, or null when the theme does not set it. */
    fun resolve(context: Context, attr: Int): TypedValue? = MaterialAttributes.resolve(context, attr)

    /** The attribute's value; throws naming [componentName] when the theme does not set it. */
    fun resolveOrThrow(context: Context, attr: Int, componentName: String?): TypedValue =
        MaterialAttributes.resolveTypedValueOrThrow(context, attr, componentName.toString())
}
