/*
 * Tests DeleteShiftSwipeAction on a real RecyclerView holding two shifts. setUp builds an activity
 * with the list measured and laid out, so view holders exist for both positions. It also shows a
 * separate dialog, which the action is given as the shift list. Each test swipes one holder, takes
 * the confirmation as the newest dialog, presses a button and drains the looper. It then checks
 * the delete callback, whether the shift dialog is still showing, and the row count.
 */
package dialogs

import android.content.DialogInterface
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import item.ShiftItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A swiped shift row asks before it is deleted: yes deletes that shift, no puts the row back. */
@RunWith(RobolectricTestRunner::class)
class DeleteShiftSwipeActionTest {

    private fun setUp(): Triple<androidx.appcompat.app.AppCompatActivity, RecyclerView, AlertDialog> {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ShiftAdapter(listOf(ShiftItem("08:00", "16:00"), ShiftItem("16:00", "23:00")))
        }
        activity.setContentView(FrameLayout(activity).apply { addView(list) })
        // Measure and layout make the RecyclerView bind its rows; without them,
        // findViewHolderForAdapterPosition returns null and the !! fails.
        list.measure(0, 0); list.layout(0, 0, 500, 500)
        val shiftDialog = AlertDialog.Builder(activity).setMessage("shifts").create().also { it.show() }
        return Triple(activity, list, shiftDialog)
    }

    @Test
    fun confirmedSwipeDeletesThatShiftAndClosesTheList() {
        val (activity, list, shiftDialog) = setUp()
        val deleted = ArrayList<Any?>()
        val action = DeleteShiftSwipeAction(activity, { deleted.add(it) }, list.adapter as ShiftAdapter, shiftDialog)

        action.onSwiped(list.findViewHolderForAdapterPosition(1)!!)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The callback receives the swiped position, 1 here, not the ShiftItem.
        assertEquals(listOf<Any?>(1), deleted)
        assertFalse(shiftDialog.isShowing)
    }

    @Test
    fun refusedSwipeKeepsTheShift() {
        val (activity, list, shiftDialog) = setUp()
        val deleted = ArrayList<Any?>()
        val action = DeleteShiftSwipeAction(activity, { deleted.add(it) }, list.adapter as ShiftAdapter, shiftDialog)

        action.onSwiped(list.findViewHolderForAdapterPosition(0)!!)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // Not cancelable: the user must answer yes or no, and back cannot dismiss the question.
        assertFalse(shadowOf(confirm).isCancelable)
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(deleted.isEmpty())
        assertTrue(shiftDialog.isShowing)
        // Both rows are still there after no, so the swiped row is back in the list.
        assertEquals(2, list.adapter!!.itemCount)
    }
}
