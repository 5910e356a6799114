/*
 * Dialog button listener that closes the dialog, reads seconds and minutes from two NumberPickers
 * held in ObjectRefs, and passes the total in seconds to onResult.
 */
package dialogs

import android.content.DialogInterface
import android.widget.NumberPicker
import kotlin.jvm.internal.Ref
import java.util.concurrent.TimeUnit

class DurationPickerClickListener(
    val onResult: (Long) -> Unit,
    val secondsPicker: Ref.ObjectRef<*>,
    val minutesPicker: Ref.ObjectRef<*>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val seconds = (secondsPicker.element as NumberPicker?)?.value ?: 0
        val minutes = (minutesPicker.element as NumberPicker?)?.value ?: 0
        // Example: 30 seconds and 2 minutes give 30 + 120 = 150; a null picker counts as 0.
        val total = seconds.toLong() + TimeUnit.MINUTES.toSeconds(minutes.toLong())
        onResult(total)
    }
}
