/*
 * A fragment that lists users in a RecyclerView and follows a UsersViewModel through observers
 * wired in onCreate. The view model supplies the list, toast text, dialog messages, the refresh,
 * empty and loading flags, and the selected user id. Each of these goes to a render or handle
 * method that updates the adapter or the bound views. onCreateView binds the layout to the view
 * model, and onViewCreated attaches the adapter, divider and swipe handling before asking for the
 * first load.
 */
package com.fenvinia.sensor.ui.screen.users

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.ui.components.SwitchLambda
import item.UserItem
import app.R
import com.fenvinia.sensor.ui.screen.base.BaseFragment
import com.fenvinia.sensor.ui.screen.devices.DeviceSwipeCallback
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import com.melralor.sensorsound.core.domain.message.Message
import app.ui.binding.UsersBinding
import message.MessageItem
import model.User
import util.observe

class UsersFragment : BaseFragment() {

    // ViewModels
    lateinit var usersViewModel: UsersViewModel

    // Adapters
    lateinit var usersAdapter: UsersAdapter

    // region Binding
    lateinit var binding: UsersBinding
    // endregion

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory must be set before the ViewModelProvider below uses it.
        viewModelFactory = component.viewModelFactory.get()
        usersAdapter = UsersAdapter()

        // The block ends with this, so it yields the view model itself, which is stored in
        // usersViewModel for onCreateView and the click handlers.
        with(ViewModelProvider(this, viewModelFactory).get(UsersViewModel::class.java)) {

            this@UsersFragment.observe(userItems, ::renderUsers)

            this@UsersFragment.observe(userDeletedEvents, ::renderQuickMessage)

            this@UsersFragment.observe(userEvents, ::renderMessage)

            this@UsersFragment.observe(refreshUsers, ::refreshList)

            this@UsersFragment.observe(empty, ::handleNoUsers)

            this@UsersFragment.observe(loading, ::handleLoading)

            this@UsersFragment.observe(selectedUser, ::openUserDetails)

            this
        }.also { usersViewModel = it }

        setHasOptionsMenu(true)
    }

    override val layoutId get() = R.layout.fragment_users

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_top_bar_settings, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_users, container, false)
        // Giving the binding the view's lifecycle owner lets layout expressions that read
        // usersViewModel update while the view is shown.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.usersViewModel = usersViewModel
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionRefresh -> {
                usersViewModel.loadUsers()
            }
            R.id.actionSettings -> {
                (activity as? HomeActivity)?.openSettings()
            }
        }
        // Both handled items still fall through to super, so the result is whatever the base class
        // returns rather than true.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.usersList.adapter = usersAdapter
        context?.let {
            binding.usersList.addItemDecoration(DividerItemDecoration(it, DividerItemDecoration.VERTICAL))
            // The divider and swipe handling are attached only when the fragment has a context.
            ItemTouchHelper(
                DeviceSwipeCallback(it, this, 1)
            ).attachToRecyclerView(binding.usersList)
        }

        usersAdapter.listener = SwitchLambda(this, 10)
        usersAdapter.userClickListener = { usersViewModel.onUserClick(it) }
        // Loading starts after the adapter and its listeners are in place, so the first list
        // emitted has somewhere to go.
        usersViewModel.loadUsers()
    }

    // endregion

    private fun renderUsers(users: List<UserItem>?) {
        // A null list clears the adapter instead of keeping the old rows.
        usersAdapter.submit(users ?: emptyList())
    }

    private fun renderQuickMessage(message: String?) {
        message?.let {
            Toast.makeText(
                context,
                it,
                android.widget.Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun renderMessage(message: Message?) {
        // Only MessageItem messages open a dialog, and other Message types are ignored.
        when (message) {
            is MessageItem -> {
                context?.showNoticeDialog(message)
            }
        }
    }

    /** Opens the details of the user picked in the list, once per pick. */
    private fun openUserDetails(userId: Long?) {
        userId ?: return
        // Resetting the selection to null before navigating means a repeated delivery of the state
        // sees null and returns early instead of navigating again.
        usersViewModel.selectedUser.value = null
        findNavController().navigate(R.id.userDetailsFragment, bundleOf("user_id" to userId))
    }

    private fun refreshList(value: Boolean?) {
        // Only true forces a full redraw of the adapter; false and null do nothing.
        if (value == true) usersAdapter.notifyDataSetChanged()
    }

    private fun handleNoUsers(value: Boolean?) {
        // Null hides the header just as false does, and only true shows it. The loading indicator
        // below follows the same rule.
        if (value == true)
            binding.headerBinding.root.visibility = View.VISIBLE
        else
            binding.headerBinding.root.visibility = View.GONE
    }

    private fun handleLoading(value: Boolean?) {
        if (value == true)
            binding.progressListener.root.visibility = View.VISIBLE
        else
            binding.progressListener.root.visibility = View.GONE
    }
}
