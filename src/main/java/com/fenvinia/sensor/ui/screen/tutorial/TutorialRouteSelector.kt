/*
 * Runs a route choice chosen by index, and the untyped constructor arguments mean different things
 * for each index. For 0 and 1 they are an Int callback, a String callback and a Context. For any
 * other index they are a ViewHolder, a ChoiceAdapter and an AlertDialog. Wrong types fail with a
 * ClassCastException at invoke.
 */
package com.fenvinia.sensor.ui.screen.tutorial

import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import androidx.appcompat.app.AlertDialog
import dialogs.ChoiceAdapter
import app.res.StringResources

class TutorialRouteSelector(
    private val routeCallback: Function1<Any?, Unit>,
    private val intCallback: Any,
    private val stringCallback: Any,
    private val context: Any,
    private val index: Int
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (index) {
            // For example, index 0 sends MASTER to routeCallback, 2 to the Int callback and the
            // master string to the String callback.
            0 -> {
                routeCallback.invoke(MasterSlaveRoute.MASTER)
                (intCallback as Function1<Int,Unit>).invoke(2)
                (stringCallback as Function1<String,Unit>).invoke((context as Context).getString(StringResources.master))
            }
            1 -> {
                routeCallback.invoke(MasterSlaveRoute.SLAVE)
                (intCallback as Function1<Int,Unit>).invoke(2)
                (stringCallback as Function1<String,Unit>).invoke((context as Context).getString(StringResources.slave))
            }
            else -> {
                // This reports the clicked row's position, then redraws that row and closes the
                // dialog. The position is RecyclerView.NO_POSITION (-1) if the holder is no longer
                // bound.
                routeCallback.invoke((intCallback as RecyclerView.ViewHolder).bindingAdapterPosition)
                (stringCallback as ChoiceAdapter).notifyItemChanged(intCallback.bindingAdapterPosition)
                (context as AlertDialog).dismiss()
            }
        }
    }
}
