package dialogs

import android.content.DialogInterface

/** A dialog button listener that only closes the dialog; kind tells the buttons apart. */
class NegativeClickListener(val kind: Int) : DialogInterface.OnClickListener {
    /**
     * Dismisses the dialog whichever button carries this listener.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
