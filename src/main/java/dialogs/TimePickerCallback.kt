/*
 * Two-argument callback with three behaviours chosen by kind. Kind 0 takes a start hour and
 * minute, formats them as HH:mm, and opens a second time picker for the shift end, whose result
 * goes to a kind 1 instance. Kind 1 formats the end time and calls target with the stored start
 * string and the end string. Every other kind stores its second argument in an array at the index
 * held by a shared IntRef, then moves that index forward.
 */
package dialogs

import android.app.TimePickerDialog
import android.content.Context
import app.res.StringResources
import elements.Element
import elements.ElementBase
import kotlin.jvm.internal.Ref
import java.util.Calendar

class TimePickerCallback(
    val kind: Int,
    val context: Any?,
    val target: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds kind 1 with the formatted start time as context and the final listener as target.
     */
    constructor(s: String, listener: Function2<Any?, Any?, Any?>) : this(1, s, listener)

    override fun invoke(arg1: Any?, arg2: Any?): Any {
        when (kind) {
            0 -> {
                val hour = arg1 as Int
                val minute = arg2 as Int
                // Pads single-digit parts with a zero: hour 7 and minute 5 give "07:05", while 13
                // and 45 stay "13:45".
                val shiftTime = (if (hour.toString().length == 1) "0$hour" else hour.toString()) + ":" +
                    (if (minute.toString().length == 1) "0$minute" else minute.toString())

                val txtTitle = StringResources.shift_end
                val ctx = context as Context
                val title = ctx.getString(txtTitle)
                @Suppress("UNCHECKED_CAST")
                val handler = TimePickerCallback(shiftTime, target as Function2<Any?, Any?, Any?>)
                val calendar = Calendar.getInstance()
                val dialog = TimePickerDialog(ctx,
                    TimePickerDialog.OnTimeSetListener { _, h, m ->
                        handler(h, m)
                    }, calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], true)
                dialog.setTitle(title)
                dialog.show()
                return Unit
            }
            1 -> {
                val hour = arg1 as Int
                val minute = arg2 as Int
                val shiftTime = (if (hour.toString().length == 1) "0$hour" else hour.toString()) + ":" +
                    (if (minute.toString().length == 1) "0$minute" else minute.toString())

                @Suppress("UNCHECKED_CAST")
                val listener = target as Function2<Any?, Any?, Any?>
                listener(context as String, shiftTime)
                return Unit
            }
            else -> {
                // arg1 is ignored in this branch.
                val response = arg2 as Element
                val index = target as Ref.IntRef
                val i = index.element
                // Writes at the old index and leaves the ref on the next slot, so repeated calls
                // fill the array in order; an index past the end throws
                // ArrayIndexOutOfBoundsException.
                index.element++
                @Suppress("UNCHECKED_CAST")
                val arr = context as Array<ElementBase>
                arr[i] = response
                return Unit
            }
        }
    }
}
