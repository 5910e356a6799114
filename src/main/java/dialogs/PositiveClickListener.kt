package dialogs

import android.content.DialogInterface

/** A dialog button listener that closes the dialog and runs its callback; kind tells the buttons apart. */
class PositiveClickListener(val kind: Int, val callback: () -> Any?) : DialogInterface.OnClickListener {
    /**
     * Dismisses before the callback, so the callback runs with the dialog closed.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        callback()
    }
}
