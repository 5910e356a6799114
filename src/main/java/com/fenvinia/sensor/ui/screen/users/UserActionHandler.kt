/*
 * Runs one of two actions on a user row, chosen by kind. The holder's position is read when the
 * action runs, not when the handler is built.
 */
package com.fenvinia.sensor.ui.screen.users

import androidx.recyclerview.widget.RecyclerView

internal class UserActionHandler(
    private val fragment: UsersFragment,
    private val holder: RecyclerView.ViewHolder,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {

        // Kind 0 deletes the user at the holder's position; any other kind redraws its row
        when (kind) {
            0 -> {
                val usersViewModel = fragment.usersViewModel

                // deleteUser indexes the view model's users list with this position, so rows and
                // that list must share one order.
                val bindingAdapterPosition = this.holder.adapterPosition

                usersViewModel.deleteUser(bindingAdapterPosition)
            }

            else -> {
                val adapter = fragment.usersAdapter
                adapter.notifyItemChanged(holder.adapterPosition)
            }
        }
    }
}
