package common

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe-to-remove for list rows: a row swiped left or right is handed to onSwiped; rows cannot be
 * moved.
 */
abstract class SwipeCallback(context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    /** The swipe directions of a row that may be swiped. */
    protected val b: Int = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT

    abstract fun onSwiped(viewHolder: RecyclerView.ViewHolder)

    /**
     * Returns false, so dragging never reorders rows and only swipes act.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    /**
     * The direction is dropped, so left and right swipes are handled alike.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = onSwiped(viewHolder)
}
