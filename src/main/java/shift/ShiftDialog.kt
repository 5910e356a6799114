package shift

import android.app.TimePickerDialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.res.StringResources
import item.ShiftItem

/**
 * Lists the work shifts: picking one asks to delete it (its index goes to onShiftDeleteClick);
 * "add" picks a start and an end time ("HH:mm") for onShiftRangeSelected.
 */
object ShiftDialog {

    fun show(
        context: Context,
        dates: List<ShiftItem>,
        onShiftRangeSelected: (String, String) -> Unit,
        onShiftDeleteClick: (Any?) -> Unit,
    ) {
        AlertDialog.Builder(context)
            .setTitle(StringResources.shift_times)
            .setItems(dates.map { "${it.startTime} - ${it.endTime}" }.toTypedArray()) { _, index ->
                AlertDialog.Builder(context)
                    .setTitle(StringResources.delete)
                    .setMessage(StringResources.delete_shift_desc)
                    .setPositiveButton(StringResources.yes) { _, _ -> onShiftDeleteClick(index) }
                    .setNegativeButton(StringResources.no, null)
                    .show()
            }
            .setPositiveButton(StringResources.add) { _, _ ->
                pickTime(context, StringResources.shift_start) { start ->
                    pickTime(context, StringResources.shift_end) { end -> onShiftRangeSelected(start, end) }
                }
            }
            .setNegativeButton(StringResources.close, null)
            .show()
    }

    private fun pickTime(context: Context, title: Int, picked: (String) -> Unit) {
        TimePickerDialog(context, { _, hour, minute -> picked("%02d:%02d".format(hour, minute)) }, 8, 0, true)
            .apply { setTitle(title) }
            .show()
    }
}
