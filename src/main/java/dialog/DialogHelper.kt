package dialog

import android.content.Context
import app.res.StringResources
import app.res.StyleResources
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria

/** Dialogs of the report screen. */
object DialogHelper {

    /** Lets the user pick the noise dose criteria; [selected] is checked, a pick goes to [onSelected]. */
    fun showZenbeTixDialog(context: Context, selected: ZenbeTixCriteria, onSelected: (ZenbeTixCriteria) -> Any?) {
        // The rows follow enum order, so ordinal marks the checked row and which maps back to its
        // criteria.
        val criteria = ZenbeTixCriteria.values()
        MaterialAlertDialogBuilder(context, StyleResources.AlertDialogTheme)
            .setTitle(context.getString(StringResources.standard))
            .setSingleChoiceItems(criteria.map { it.name }.toTypedArray(), selected.ordinal) { dialog, which ->
                onSelected(criteria[which])
                // Dismissed after the callback, so the dialog stays open if onSelected throws.
                dialog.dismiss()
            }
            .show()
    }
}
