/*
 * Dialog click listener whose type picks one of four behaviours, using untyped state and callback.
 * Type 0 turns a SeekBar position into a level and passes it on. Type 1 opens a time picker for
 * the shift start, which chains through TimePickerCallback to a second picker for the end. Type 2
 * passes a stored index to a settings handler. Every other type passes an EditText's text to a
 * tutorial handler.
 */
package dialogs

import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import android.widget.SeekBar
import app.res.StringResources
import com.fenvinia.sensor.ui.screen.settings.SettingsValueHandler
import com.fenvinia.sensor.ui.screen.tutorial.TutorialValueHandler
import kotlin.jvm.internal.Ref
import java.util.Calendar

class MultiChoiceClickListener(
    val type: Int,
    val state: Any?,
    val callback: Any?
) : DialogInterface.OnClickListener {

    /**
     * Type 3 falls to the else branch, with the row ref as state and the handler as callback.
     */
    constructor(handler: TutorialValueHandler, row: Ref.ObjectRef<*>) : this(3, row, handler)

    override fun onClick(di: DialogInterface, i: Int) {
        when (type) {
            0 -> {
                val tv = (state as Ref.ObjectRef<*>).element as SeekBar?
                val progress = (100 * ((tv?.progress ?: 0) / 100.toFloat()) + 20).toInt()
                @Suppress("UNCHECKED_CAST")
                (callback as (Int) -> Unit)(progress)
                di.dismiss()
            }
            1 -> {
                val txtTitle = StringResources.shift_start
                val context = state as Context
                val title = context.getString(txtTitle)
                @Suppress("UNCHECKED_CAST")
                val listener = callback as Function2<Any?, Any?, Any?>
                // With kind 0, once the start time is set, the callback formats it and opens the
                // end-time picker.
                val handler = TimePickerCallback(0, context, listener)
                val calendar = Calendar.getInstance()
                // The picker starts at the current time in 24-hour mode; this branch leaves the
                // calling dialog open.
                val dialog = TimePickerDialog(context,
                    TimePickerDialog.OnTimeSetListener { _, hour, minute ->
                        handler(hour, minute)
                    }, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], true)
                dialog.setTitle(title)
                dialog.show()
            }
            2 -> {
                // Dismisses before calling the handler, whereas type 0 dismisses after its
                // callback.
                di.dismiss()
                val index = (callback as Ref.IntRef).element
                (state as SettingsValueHandler)(index)
            }
            else -> {
                di.dismiss()
                val et = (state as Ref.ObjectRef<*>).element as EditText?
                val newValue = et?.text?.toString() ?: ""
                (callback as TutorialValueHandler)(newValue)
            }
        }
    }
}
