package com.fenvinia.sensor.ui.screen.users.details

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.melralor.sensorsound.core.domain.account.UserAccess
import devices.GetOrganizationDevicesForUser
import kotlin.collections.a_2
import kotlinx.coroutines.launch
import messaging.MessageBuilder
import organizations.OrganizationUser
import results.OutcomeError
import results.OutcomeSuccess
import storage.DeviceStore
import texts.DateFormatter
import usecases.GetUserOrganizations
import usecases.UpdateUserOrganization

class UserDetailsViewModel (
    private val getUserOrganizationsForOrganization: GetUserOrganizations,
    getOrganizationDevicesForUser: GetOrganizationDevicesForUser,
    private val updateUserOrganization: UpdateUserOrganization,
    private val preferences: DeviceStore,
    private val textProvider: DateFormatter,
    val messageBuilder: MessageBuilder
): BaseViewModel() {
    var userOrganization: OrganizationUser? = null
    private val userId: Long = -1

    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val devices: MutableLiveData<List<Any>> = MutableLiveData()
    val userName: MutableLiveData<String> = MutableLiveData()
    val permissionLabels = MutableLiveData<List<String>>()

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
                when (val result = getUserOrganizationsForOrganization(preferences.getOrganizationId())) {
                    is OutcomeError -> {
                        // The failure goes both to the shared failure stream and to the screen's
                        // message as a user-facing alert.
                        failure.postValue(result.failure)
                        message.value = messageBuilder.createMessage(result.failure)
                    }
                    is OutcomeSuccess -> {
                        // The list is reloaded after the update; pick this screen's user from it.
                        val organizationUser = result.data.firstOrNull { it.userId == userId }
                        // If the user is not in the reloaded list, the previous name and labels
                        // are kept.
                        if (organizationUser != null) {
                            userOrganization = organizationUser
                            // A missing user info or name is shown as "-".
                            userName.value = organizationUser.userInfo?.name ?: "-"
                            permissionLabels.value = a_2.i0(organizationUser.accessList, textProvider)
                        }
                    }
                }
                loading.value = false
            }
        }
    }

}
