/*
 * Builds AlertDialogs from inflated layouts and hands the chosen values to caller callbacks
 * through listener classes. Views go into Ref.ObjectRef boxes, so the listeners read the widgets
 * when a button is pressed. The level and interval pickers are shown at once. The shift list can
 * be built alone or shown through showShiftList.
 */
package pickers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.res.IdRes
import app.res.LayoutRes
import app.res.StringResources
import app.res.StyleResources
import dialogs.DurationPickerClickListener
import dialogs.MultiChoiceClickListener
import dialogs.SeekBarProgressListener
import items.ShiftListItem
import kotlin.jvm.internal.Ref
import texts.DialogTexts

/** The picker dialogs of the settings: alert level, alert interval and the shift list. */
object PickerDialogs {

    /** A level from 20 to 120 dB on a seek bar, starting at value; Set hands the level to onLevel. */
    fun showLevelPicker(context: Context, texts: DialogTexts, value: Int, onLevel: (Any?) -> Any) {
        // The layout is inflated with no parent, so the dialog sets its size.
        val view = LayoutInflater.from(context).inflate(LayoutRes.dialog_alert_level, null)
        val seekBar = Ref.ObjectRef<SeekBar?>().apply { element = view.findViewById(IdRes.seekBar) }
        val label = Ref.ObjectRef<TextView?>().apply { element = view.findViewById(IdRes.alertLevelTv) }
        val progressListener = SeekBarProgressListener(label, context)
        seekBar.element?.let {
            it.setOnSeekBarChangeListener(progressListener)
            // Progress 0..100 stands for 20..120 dB: 65 gives 45, 10 is clamped to 0, and 150 to
            // 100.
            it.progress = (value - 20).coerceIn(0, 100)
            // Setting progress fires the listener only when the value changes (for example, not
            // when it stays 0). This call fills the label in every case.
            progressListener.onProgressChanged(it, it.progress, false)
        }
        AlertDialog.Builder(context, StyleResources.AlertDialogTheme)
            .setTitle(texts.title)
            .setView(view)
            .setPositiveButton(texts.positive, MultiChoiceClickListener(0, seekBar, onLevel))
            .setNegativeButton(texts.negative, null)
            .show()
    }

    /** A duration in minutes and seconds, starting at seconds; Set hands the total seconds to onSeconds. */
    fun showIntervalPicker(context: Context, texts: DialogTexts, seconds: Long, onSeconds: (Any?) -> Any) {
        val view = LayoutInflater.from(context).inflate(LayoutRes.dialog_min_sec_picker, null)
        val minutesPicker = Ref.ObjectRef<NumberPicker?>().apply { element = view.findViewById(IdRes.minutesPicker) }
        val secondsPicker = Ref.ObjectRef<NumberPicker?>().apply { element = view.findViewById(IdRes.secondsPicker) }
        // Example: 150 s shows 2 min 30 s. At 7300 s the minutes (121) clamp to 120, while the
        // seconds still show 40.
        minutesPicker.element?.apply { minValue = 0; maxValue = 120; value = (seconds / 60).toInt().coerceIn(0, 120) }
        secondsPicker.element?.apply { minValue = 0; maxValue = 59; value = (seconds % 60).toInt() }
        AlertDialog.Builder(context, StyleResources.AlertDialogTheme)
            .setTitle(texts.title)
            .setView(view)
            .setPositiveButton(texts.positive, DurationPickerClickListener({ onSeconds(it) }, secondsPicker, minutesPicker))
            .setNegativeButton(texts.negative, null)
            .show()
    }

    /** Shows the shift list of buildShiftList. */
    fun showShiftList(context: Context, items: List<ShiftListItem>, onAdd: (String, String) -> Unit, onDelete: (Any?) -> Any) {
        buildShiftList(context, items, onAdd, onDelete).show()
    }

    /**
     * The device's shifts: Add asks for a start and an end time and hands them to onAdd; a row
     * swiped away and confirmed hands its index to onDelete.
     */
    fun buildShiftList(context: Context, items: List<ShiftListItem>, onAdd: (String, String) -> Unit, onDelete: (Any?) -> Any): AlertDialog {
        val view = LayoutInflater.from(context).inflate(LayoutRes.dialog_shift_times, null)
        val dialog = AlertDialog.Builder(context, StyleResources.AlertDialogTheme)
            .setTitle(context.getString(StringResources.shift_times))
            .setView(view)
            .setNegativeButton(context.getString(StringResources.close), null)
            .create()
        // The adapter shows the caller's list as it is. No row is removed here; deletion happens
        // only through onDelete.
        val adapter = ShiftRowsAdapter(items)
        val list = view.findViewById<RecyclerView>(IdRes.shiftTimesList)!!
        list.adapter = adapter
        // A drag flag of 0 disables reordering, so only left or right swipes act.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The index is taken at swipe time, before the confirm dialog opens.
                val position = viewHolder.bindingAdapterPosition
                // Deletion waits for confirmation; a refusal brings the row back.
                AlertDialog.Builder(context, StyleResources.AlertDialogTheme)
                    .setTitle(context.getString(StringResources.delete))
                    .setMessage(context.getString(StringResources.delete_shift_desc))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(StringResources.yes)) { _, _ ->
                        dialog.dismiss()
                        // The list dialog is already closed when the caller gets the index.
                        onDelete(position)
                    }
                    .setNegativeButton(context.getString(StringResources.no)) { _, _ -> adapter.notifyItemChanged(position) }
                    .show()
            }
        }).attachToRecyclerView(list)
        // Add closes the list, then runs kind 1 of MultiChoiceClickListener as if its positive
        // button were pressed.
        view.findViewById<View>(IdRes.addBtn)!!.setOnClickListener {
            dialog.dismiss()
            MultiChoiceClickListener(1, context, onAdd).onClick(dialog, AlertDialog.BUTTON_POSITIVE)
        }
        // Returned unshown; showShiftList calls show.
        return dialog
    }

    private class ShiftRowsAdapter(val items: List<ShiftListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        /**
         * A plain anonymous holder is used; each bind looks its views up again.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes.row_item_shift_time, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // If the row layout lacks one of these views, the !! throws NullPointerException.
            holder.itemView.findViewById<TextView>(IdRes.shiftStartTv)!!.text = items[position].startTime
            holder.itemView.findViewById<TextView>(IdRes.shiftEndTv)!!.text = items[position].endTime
        }
    }
}
