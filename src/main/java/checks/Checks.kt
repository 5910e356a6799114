package checks

import androidx.core.util.Preconditions

/** Argument checks. */
object Checks {
    fun checkArgument(expression: Boolean, errorMessage: Any) = Preconditions.checkArgument(expression, errorMessage)
}
