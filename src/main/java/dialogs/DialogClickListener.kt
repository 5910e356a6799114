package dialogs

import android.content.DialogInterface

/**
 * A dialog button that runs action; kind tells the buttons apart (3 confirms, 4 cancels).
 */
class DialogClickListener(val kind: Int, val action: () -> Any?) : DialogInterface.OnClickListener {
    /**
     * Only runs action; closing the dialog is left to the dialog itself.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        action()
    }
}
