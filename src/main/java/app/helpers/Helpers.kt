package app.helpers

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.melralor.sensorsound.core.domain.account.UserAccess
import dialogs.AccessDialogs

/** Small helpers the shared callbacks call. */
object Helpers {
    /** Shows the access-level dialog with [options]; the level picked is handed to [onSelected]. */
    @JvmStatic
    fun showUsersDialog(context: Context, options: List<UserAccess>, onSelected: (UserAccess) -> Unit) =
        AccessDialogs.show(context, options, onSelected)

    /** A bundle holding the one [pair]. */
    @JvmStatic
    fun extrasOf(pair: Pair<String, Any?>): Bundle = bundleOf(pair)
}
