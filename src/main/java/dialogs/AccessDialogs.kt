package dialogs

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.res.IdRes
import app.res.LayoutRes
import app.res.StringResources
import app.res.StyleResources
import com.melralor.sensorsound.core.domain.account.UserAccess

/** The dialog in which an access level is picked for a user. */
object AccessDialogs {

    /** Shows the access levels of options; a tap on one closes the dialog and hands the level to onSelected. */
    fun show(context: Context, options: List<UserAccess>, onSelected: (UserAccess) -> Unit) {
        // show() comes first because the custom view's buttons exist only once the dialog is
        // shown.
        val dialog = AlertDialog.Builder(context, StyleResources.AlertDialogTheme)
            .setTitle(context.getString(StringResources.set_user_access_level))
            .setView(LayoutRes.dialog_set_permission_level_for_user)
            .setNegativeButton(context.getString(StringResources.cancel), null)
            .show()
        // Every level has a button; a level not in options keeps its button, hidden with GONE.
        listOf(
            IdRes.adminBtn to UserAccess.ADMIN,
            IdRes.readAndWriteBtn to UserAccess.READ_WRITE,
            IdRes.readBtn to UserAccess.READ,
            IdRes.writeBtn to UserAccess.WRITE,
        ).forEach { (id, level) ->
            val button = dialog.findViewById<Button>(id) ?: return@forEach
            button.visibility = if (level in options) View.VISIBLE else View.GONE
            button.setOnClickListener {
                // Closed before onSelected runs, so the dialog is gone even if the callback
                // throws.
                dialog.dismiss()
                onSelected(level)
            }
        }
    }
}
