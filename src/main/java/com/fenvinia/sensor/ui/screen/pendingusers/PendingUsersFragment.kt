/*
 * Shows pending users in a list inside the users screen, driven by PendingUsersViewModel. onCreate
 * builds the adapter and view model and subscribes to the list, pending count, toast text, dialog
 * messages and loading flag. onCreateView inflates the binding and gives it the view model, and
 * onViewCreated attaches the adapter, wires the row click handlers and starts the first load. The
 * refresh menu item reloads through the same view model call.
 */
package com.fenvinia.sensor.ui.screen.pendingusers

import com.fenvinia.sensor.ui.screen.users.viewModelFactory
import decoration.ListDivider
import androidx.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.PendingUsersBindingBase
import com.fenvinia.sensor.ui.screen.allusers.AllUsersFragment
import com.fenvinia.sensor.ui.screen.base.BaseFragment
import com.fenvinia.sensor.ui.screen.home.HomeActivity
import extensions.observe
import com.fenvinia.sensor.ui.screen.users.showNoticeDialog
import message.DialogMessage

class PendingUsersFragment : BaseFragment() {

    lateinit var binding: PendingUsersBindingBase
    lateinit var pendingUsersViewModel: PendingUsersViewModel
    lateinit var pendingUsersAdapter: PendingUsersAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModelFactory = component.viewModelFactory.get()
        pendingUsersAdapter = PendingUsersAdapter()

        // Scoping the provider to this fragment keeps one view model instance across configuration
        // changes.
        val vm = ViewModelProvider(this, viewModelFactory)[PendingUsersViewModel::class.java]
        observe(vm.items) { list ->
            pendingUsersAdapter.setItems(list ?: emptyList())
        }

        // Updates the badge on the parent's second tab: a null or zero count removes it, and a
        // count of 3 shows 3; nothing happens unless the parent is AllUsersFragment.
        observe(vm.pendingCount) { count ->
            val parent = parentFragment as? AllUsersFragment ?: return@observe
            val value = count ?: 0
            if (value == 0) {
                parent.binding.usersTabs.getTabAt(1)?.removeBadge()
            } else {
                // orCreateBadge adds a badge the first time a non-zero count arrives.
                parent.binding.usersTabs.getTabAt(1)?.orCreateBadge?.number = value
            }
        }

        observe(vm.message) { message ->
            if (message != null) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        }

        // Only DialogMessage values open a dialog; any other value is ignored, as is any value
        // arriving while the fragment has no context.
        observe(vm.messages) { it ->
            val context = context ?: return@observe
            when (it) {
                is DialogMessage -> context.showNoticeDialog(it)
            }
        }

        observe(vm.isLoading) {
            if (it == true) {
                binding.pendingUsersAdapterListener.loadingView.visibility = View.VISIBLE
            } else {
                binding.pendingUsersAdapterListener.loadingView.visibility = View.GONE
            }
        }

        this.pendingUsersViewModel = vm
        // Without this, onCreateOptionsMenu is not called and the settings and refresh actions
        // never appear.
        setHasOptionsMenu(true)
    }

    override val layoutId get() = app.res.R.layout.fragment_pending_users

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        binding = DataBindingUtil.inflate(
            inflater, layoutId, container, false
        )!!
        binding.lifecycleOwner = this
        // The view model must already exist, which onCreate guarantees since it runs before
        // onCreateView.
        binding.pendingUsersViewModel = pendingUsersViewModel
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(app.res.R.menu.menu_top_bar_settings, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == app.res.R.id.actionSettings) {
            (activity as? HomeActivity)?.openSettings()
        } else if (id == app.res.R.id.actionRefresh) {
            loadPendingUsers()
        }
        // The superclass result is returned even for handled items, so handled clicks are not
        // reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.pendingUsersList.setAdapter(pendingUsersAdapter)
        // The divider is added only while attached to a context.
        val context = context
        if (context != null) {
            val decoration = ListDivider(context)
            binding.pendingUsersList.addItemDecoration(decoration)
        }

        pendingUsersAdapter.onAcceptClick = ApplicationActionHandler(this, 0)
        pendingUsersAdapter.onRejectClick = ApplicationActionHandler(this, 1)

        // Runs on every view creation, so returning to this fragment refetches the list.
        loadPendingUsers()
    }

    fun loadPendingUsers() {
        pendingUsersViewModel.loadData()
    }
}
