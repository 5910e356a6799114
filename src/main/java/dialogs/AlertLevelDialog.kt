/*
 * Builds a number picker bounded to the allowed levels and wraps it in a themed Material dialog
 * whose positive button reports the picked value.
 */
package dialogs

import android.content.Context
import android.widget.NumberPicker
import app.res.StringResources
import app.res.StyleResources
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Lets the user pick an alert level in dB; the chosen level goes to onSelected.
 */
object AlertLevelDialog {
    /**
     * Bounds of the picker in dB; both ends can be picked.
     */
    const val MIN_LEVEL = 30
    const val MAX_LEVEL = 140

    fun show(context: Context, title: String, current: Int, onSelected: (Int) -> Unit) {
        val picker = NumberPicker(context).apply {
            minValue = MIN_LEVEL
            maxValue = MAX_LEVEL
            // A current value outside 30..140 is clamped, so 20 starts the picker at 30 and 150
            // starts it at 140.
            value = current.coerceIn(MIN_LEVEL, MAX_LEVEL)
        }
        MaterialAlertDialogBuilder(context, StyleResources.AlertDialogTheme)
            .setTitle(title)
            .setView(picker)
            .setPositiveButton(context.getString(StringResources.set)) { dialog, _ ->
                onSelected(picker.value)
                dialog.dismiss()
            }
            .setNegativeButton(context.getString(StringResources.cancel)) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
