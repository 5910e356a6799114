package com.fenvinia.sensor.ui.screen.users.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.fenvinia.sensor.ui.screen.users.updateAccess
import com.melralor.sensorsound.core.domain.account.UserAccess
import usecase.GetOrganizationDevicesForUser
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import messages.MessageBuilder
import com.melralor.sensorsound.core.domain.organization.UserOrganizationModel as OrganizationUser
import com.melralor.sensorsound.core.common.result.Failure as OutcomeError
import com.melralor.sensorsound.core.common.result.Success as OutcomeSuccess
import app.preferences2.DeviceStore
import text.TextProvider
import usecase.GetUserOrganizationsForOrganization as GetUserOrganizations
import usecase.UpdateUserOrganization

class UserDetailsViewModel (
    private val getUserOrganizationsForOrganization: GetUserOrganizations,
    private val getOrganizationDevicesForUser: GetOrganizationDevicesForUser,
    private val updateUserOrganization: UpdateUserOrganization,
    private val preferences: DeviceStore,
    val textProvider: TextProvider,
    val messageBuilder: MessageBuilder
): BaseViewModel(), CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    var userOrganization: OrganizationUser? = null
    /** The user shown; the screen sets it from its arguments before loadData. */
    var userId: Long = -1

    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val devices: MutableLiveData<List<Any>> = MutableLiveData()
    val userName: MutableLiveData<String> = MutableLiveData()
    val permissionLabels = MutableLiveData<String>()
    val message: MutableLiveData<String> = MutableLiveData()

    /** Loads this screen's user from the organization's users, then the devices of its membership. */
    fun loadData() {
        loading.value = true
        launch {
            when (val result = getUserOrganizationsForOrganization(preferences.currentOrganizationId)) {
                is OutcomeError -> {
                    failure.postValue(result.error)
                    message.value = messageBuilder.build(result.error)
                }
                is OutcomeSuccess -> {
                    val organizationUser = result.data.firstOrNull { it.userId == userId }
                    if (organizationUser != null) {
                        userOrganization = organizationUser
                        userName.value = organizationUser.email ?: "-"
                        permissionLabels.value = organizationUser.permissions.joinToString(", ") { textProvider.text(it) }
                        when (val devicesResult = getOrganizationDevicesForUser(organizationUser.id)) {
                            is OutcomeError -> message.value = messageBuilder.build(devicesResult.error)
                            is OutcomeSuccess -> devices.value = devicesResult.data
                        }
                    }
                }
            }
            loading.value = false
        }
    }

    fun modifyUserPermissions(accessLevel: UserAccess) {
        // With no loaded user, nothing happens and no loading state is shown.
        userOrganization?.let { user ->
            user.updateAccess(accessLevel)
            // Loading is set before the coroutine starts so the indicator appears at once; both
            // result branches reach the reset at the end.
            loading.value = true
            launch {
                updateUserOrganization(user)
                // The organization's user list is reloaded only after the update call returns.
                when (val result = getUserOrganizationsForOrganization(preferences.currentOrganizationId)) {
                    is OutcomeError -> {
                        // The failure goes both to the shared failure stream and to the screen's
                        // message as a user-facing alert.
                        failure.postValue(result.error)
                        message.value = messageBuilder.build(result.error)
                    }
                    is OutcomeSuccess -> {
                        // The list is reloaded after the update; pick this screen's user from it.
                        val organizationUser = result.data.firstOrNull { it.userId == userId }
                        // If the user is not in the reloaded list, the previous name and labels
                        // are kept.
                        if (organizationUser != null) {
                            userOrganization = organizationUser
                            // A missing user info or name is shown as "-".
                            userName.value = organizationUser.email ?: "-"
                            permissionLabels.value = organizationUser.permissions.joinToString(", ") { textProvider.text(it) }
                        }
                    }
                }
                loading.value = false
            }
        }
    }

}
