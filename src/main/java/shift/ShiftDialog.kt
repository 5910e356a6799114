/*
 * Builds and shows the shift list dialog. show inflates the layout and fills its list from the
 * given items through an adapter. It then wires swipe-to-delete and the add button before showing
 * the dialog. The add button closes the list and chains two time pickers, start then end, whose
 * texts reach onShiftRangeSelected together in one call.
 */
package shift

import android.app.TimePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.res.IdRes
import app.res.LayoutRes
import app.res.StringResources
import dialogs.DeleteShiftSwipeAction
import dialogs.ShiftAdapter
import item.ShiftItem

/**
 * Lists the work shifts: a row swiped away asks to delete that shift (its index goes to
 * onShiftDeleteClick); "add" picks a start and an end time ("HH:mm") for onShiftRangeSelected.
 */
object ShiftDialog {

    fun show(
        context: Context,
        dates: List<ShiftItem>,
        onShiftRangeSelected: (String, String) -> Unit,
        onShiftDeleteClick: (Any?) -> Unit,
    ) {
        val view = LayoutInflater.from(context).inflate(LayoutRes.dialog_shift_times, null)
        val adapter = ShiftAdapter(dates)
        val list = view.findViewById<RecyclerView>(IdRes.shiftTimesList)
        list.adapter = adapter
        val dialog = AlertDialog.Builder(context)
            .setTitle(StringResources.shift_times)
            .setView(view)
            .setNegativeButton(StringResources.close, null)
            .create()
        // The dialog has to be created before this line because the swipe action receives it.
        ItemTouchHelper(DeleteShiftSwipeAction(context, onShiftDeleteClick, adapter, dialog)).attachToRecyclerView(list)
        view.findViewById<View>(IdRes.addBtn).setOnClickListener {
            dialog.dismiss()
            // The end picker opens only from the start picker's callback, so cancelling the first
            // picker reports nothing.
            pickTime(context, StringResources.shift_start) { start ->
                pickTime(context, StringResources.shift_end) { end -> onShiftRangeSelected(start, end) }
            }
        }
        dialog.show()
    }

    private fun pickTime(context: Context, title: Int, picked: (String) -> Unit) {
        // Each picker starts at 08:00 in 24-hour mode, and the pick is zero-padded: hour 9 and
        // minute 5 give "09:05".
        TimePickerDialog(context, { _, hour, minute -> picked("%02d:%02d".format(hour, minute)) }, 8, 0, true)
            .apply { setTitle(title) }
            .show()
    }
}
