/*
 * When a shift row is swiped, asks in a dialog that cannot be cancelled whether to delete the
 * shift. The positive button runs a TutorialRouteSelector built from the callback, the swiped
 * holder, the adapter and the dialog. The negative button runs DeferredAction kind 0, which
 * redraws the swiped row. The two actions are wrapped in ButtonClickListener kinds 3 and 4.
 */
package dialogs

import android.content.Context
import app.res.StringResources
import app.res.StyleResources
import builder.DialogBuilder
import com.fenvinia.sensor.ui.screen.tutorial.TutorialRouteSelector
import dialog.DialogParams
import dialog.ThemedDialog
import list.ItemViewHolder
import swipe.SwipeCallback

class DeleteShiftSwipeAction(
    val context: Context,
    val callback: Function1<Any?, Unit>,
    val adapter: ShiftAdapter,
    val dialog: ThemedDialog
) : SwipeCallback(context) {

    override fun onSwiped(viewHolder: ItemViewHolder) {
        val title = context.getString(StringResources.delete)
        val message = context.getString(StringResources.delete_shift_desc)
        val positive = context.getString(StringResources.yes)
        val negative = context.getString(StringResources.no)

        val k1 = TutorialRouteSelector(callback, viewHolder, adapter, dialog, 2)

        val k2 = DeferredAction(0, adapter, viewHolder)
        val builder = DialogBuilder(context, StyleResources.AlertDialogTheme)
        val params = builder.params as DialogParams
        params.title = title
        params.message = message
        // Because the dialog cannot be cancelled, back presses and outside touches cannot close it
        // without running one of the two actions.
        params.cancelable = false

        builder.setPositive(positive, ButtonClickListener(3, k1))
        builder.setNegative(negative, ButtonClickListener(4, k2))
        builder.show()
    }
}
