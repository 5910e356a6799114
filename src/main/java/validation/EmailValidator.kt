package validation

import android.util.Patterns
import java.util.regex.Pattern

/** Tells an e-mail address from other text. */
object EmailValidator {
    @JvmField
    val EMAIL_PATTERN: Pattern = Patterns.EMAIL_ADDRESS
}
