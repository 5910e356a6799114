/*
 * Loads the users of the current organization and turns them into display rows with permission
 * text and colour. It also saves permission changes and deletes users. Each change runs in the
 * view model's scope, calls its use case, then reloads through loadData, which replaces users and
 * userItems together on success. The screen follows the LiveData fields for loading, emptiness,
 * rows, messages and refresh requests.
 */
package com.fenvinia.sensor.ui.screen.users

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.message.DialogMessage
import app.res.StringResources
import com.melralor.sensorsound.core.domain.message.Message
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import base.BaseViewModel
import com.melralor.sensorsound.core.domain.account.Permission
import com.melralor.sensorsound.core.domain.account.UserAccess
import item.UserItem
import kotlinx.coroutines.launch
import message.MessageBuilder
import model.User
import app.res.ColorRes
import com.fenvinia.sensor.R
import result.Failure
import result.Success
import store.DeviceStore
import text.TextProvider
import usecase.DeleteUserOrganization
import usecase.GetUserOrganizationsForOrganization
import usecase.UpdateUserOrganization

class UsersViewModel(
    val getUserOrganizationsForOrganization: GetUserOrganizationsForOrganization,
    val updateUserOrganization: UpdateUserOrganization,
    val deleteUserOrganization: DeleteUserOrganization,
    val preferences: DeviceStore,
    val textProvider: TextProvider,
    val messageBuilder: MessageBuilder
) : BaseViewModel(), CoroutineScope {
    /**
     * Backing the scope with viewModelScope means every launched load, update or delete is
     * cancelled when the view model is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext


    val userEvents: MutableLiveData<Message> = MutableLiveData()
    val userDeletedEvents: MutableLiveData<String> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Starts true, so the list counts as empty until a load succeeds.
     */
    val empty: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }
    val userItems: MutableLiveData<List<UserItem>> = MutableLiveData()
    /**
     * Kept in the same order as userItems, so a row position or row id maps back to a User here.
     */
    var users: List<User> = listOf()

    /** Set after a permission change; the screen then redraws every row. */
    val refreshUsers: MutableLiveData<Boolean> = MutableLiveData()

    /** The user id whose details the screen opens; cleared by the screen once opened. */
    val selectedUser: MutableLiveData<Long?> = MutableLiveData()

    private val errorEvents get() = failure

    fun loadUsers() = loadData()

    /** What the access dialog of a row offers: every access level. */
    val usersState = UsersState()

    class UsersState {
        fun current(): List<UserAccess> = UserAccess.values().toList()
    }

    fun onUserClick(userOrganizationId: Long) {
        // The row id is turned into the user's userId; the return leaves selectedUser unchanged
        // when no user has that id or its userId is null.
        selectedUser.value = users.firstOrNull { it.id == userOrganizationId }?.userId ?: return
    }

    fun loadData() {
        loading.value = true

        launch {
            val organizationId = preferences.currentOrganizationId

            when (val result = getUserOrganizationsForOrganization.execute(organizationId)) {
                is Failure -> {
                    val error = result.error
                    // Setting value directly works here because viewModelScope runs on the main
                    // thread.
                    userEvents.value = DialogMessage(textProvider.getString(StringResources.error), messageBuilder.build(error), textProvider.getString(StringResources.close))
                    errorEvents.postValue(error)
                }

                is Success -> {
                    // The logged-in trainer is not listed among the users
                    users = result.value.filter { user ->
                        user.id != preferences.getCurrentLoggedInTrainerId()
                    }
                    // Emptiness is judged after the filter, so an organization holding only the
                    // logged-in trainer counts as empty.
                    empty.value = users.isEmpty()
                    userItems.value = users.map { user ->

                        val organizationName = user.email ?: "-"

                        val permissionsText =
                            user.permissions
                                .joinToString(", ") { permission ->
                                    textProvider.text(permission)
                                }

                        val permissions = user.permissions
                        // Checks run top to bottom: ADMIN wins over all, SEND_DATA with READ_DATA
                        // gives read-and-write, SEND_DATA alone gives write, READ_DATA alone gives
                        // read, and anything else gives dark gray.
                        val permissionsColor =
                            when {
                                permissions.contains(Permission.ADMIN) -> ColorRes.colorOrange
                                permissions.contains(Permission.SEND_DATA)
                                        && permissions.contains(Permission.READ_DATA) ->
                                    ColorRes.colorAccessLevelReadAndWrite

                                permissions.contains(Permission.SEND_DATA) -> ColorRes.colorAccessLevelWrite
                                permissions.contains(Permission.READ_DATA) -> ColorRes.colorAccessLevelRead
                                else -> ColorRes.colorDarkGray
                            }

                        UserItem(
                            email = organizationName,
                            permissions = permissionsText,
                            colorId = permissionsColor,
                            id = user.id
                        )
                    }
                }
            }

            // Reached after either result, so the loading flag clears after a failed load too.
            loading.value = false
        }
    }

    fun modifyUserPermissions(user: User) {
        loading.value = true

        launch {
            // The update's result is not checked, so the refresh and the reload happen either way.
            updateUserOrganization.execute(user)
            refreshUsers.value = true
            // loading stays true from the start of this method until the reload started here
            // finishes.
            loadData()
        }
    }

    fun deleteUser(position: Int) {
        loading.value = true

        launch {
            // position comes from the adapter row, and it matches users because userItems is built
            // from users in order.
            val user = users[position]
            when (val result = deleteUserOrganization.execute(user.id)) {
                is Failure -> {
                    val error = result.error
                }

                is Success -> {
                    val userId = result.value
                    // loadData starts its own coroutine, so the deleted message is posted before
                    // the reload finishes.
                    loadData()
                    userDeletedEvents.postValue(textProvider.getString(R.string.user_deleted))
                }
            }
            loading.value = false
        }
    }
}
