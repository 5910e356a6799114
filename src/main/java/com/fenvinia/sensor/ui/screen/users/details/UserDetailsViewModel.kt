/*
 * Holds and fetches the state for one organization user's details screen. Both loadData and
 * modifyUserPermissions fetch the users of the stored organization and pick the one whose userId
 * equals userId, so userId must be set first. A match fills userOrganization, userName and
 * permissionLabels, and loadData then fetches that membership's devices. Each run sets loading
 * true before its coroutine and false at its end. Errors go to failure, and modifyUserPermissions
 * also posts a dialog message.
 */
package com.fenvinia.sensor.ui.screen.users.details

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.melralor.sensorsound.core.domain.account.UserAccess
import devices.GetOrganizationDevicesForUser
import androidx.lifecycle.viewModelScope
import app.message.DialogMessage
import app.res.StringResources
import com.fenvinia.sensor.ui.screen.users.updateAccess
import com.melralor.sensorsound.core.domain.message.Message
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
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
): BaseViewModel(), CoroutineScope {
    /**
     * Coroutines run in viewModelScope, so they are cancelled when the view model is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    private val devicesForUser = getOrganizationDevicesForUser
    var userOrganization: OrganizationUser? = null
    /**
     * Stays -1 until the screen sets it from its arguments.
     */
    var userId: Long = -1

    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val devices: MutableLiveData<List<Any>> = MutableLiveData()
    val userName: MutableLiveData<String> = MutableLiveData()
    val permissionLabels = MutableLiveData<String>()
    val message: MutableLiveData<Message> = MutableLiveData()

    /** Loads this screen's user (userId) from the organization's users, then the devices of its membership. */
    fun loadData() {
        // Set before launching, so the indicator shows while both fetches run.
        loading.value = true
        launch {
            when (val result = getUserOrganizationsForOrganization(preferences.getOrganizationId())) {
                is OutcomeError -> failure.postValue(result.error)
                is OutcomeSuccess -> result.data.firstOrNull { it.userId == userId }?.let { organizationUser ->
                    userOrganization = organizationUser
                    userName.value = organizationUser.email ?: "-"
                    // Each permission is mapped to its text and joined; two permissions whose
                    // texts are "Read" and "Write" give "Read, Write".
                    permissionLabels.value = organizationUser.permissions.joinToString(", ") { textProvider.text(it) }
                    // Devices are fetched by the membership's id, not by userId.
                    val devicesResult = devicesForUser(organizationUser.id)
                    // Any other outcome type leaves devices unchanged.
                    if (devicesResult is OutcomeSuccess) devices.value = devicesResult.data
                    else if (devicesResult is OutcomeError) failure.postValue(devicesResult.error)
                }
            }
            // Reached after an error, a missing user or success alike.
            loading.value = false
        }
    }

    fun modifyUserPermissions(accessLevel: UserAccess) {
        // If no user has been found yet, the request is ignored and loading stays unchanged.
        userOrganization?.let { user ->
            user.updateAccess(accessLevel)
            loading.value = true
            launch {
                val updateResult = updateUserOrganization(user)
                // A failed update does not stop the run; the users are still reloaded afterwards.
                if (updateResult is OutcomeError) {
                    failure.postValue(updateResult.error)
                    // The dialog gets the error title, the built error text and the close label.
                    message.value = DialogMessage(textProvider.getString(StringResources.error), messageBuilder.build(updateResult.error), textProvider.getString(StringResources.close))
                }
                when (val result = getUserOrganizationsForOrganization(preferences.getOrganizationId())) {
                    is OutcomeError -> {
                        failure.postValue(result.error)
                        message.value = DialogMessage(textProvider.getString(StringResources.error), messageBuilder.build(result.error), textProvider.getString(StringResources.close))
                    }
                    is OutcomeSuccess -> {
                        // The list is reloaded after the update; pick this screen's user from it.
                        val organizationUser = result.data.firstOrNull { it.userId == userId }
                        // With no match, userOrganization keeps the object that updateAccess
                        // already changed locally.
                        if (organizationUser != null) {
                            userOrganization = organizationUser
                            userName.value = organizationUser.email ?: "-"
                            permissionLabels.value = organizationUser.permissions.joinToString(", ") { textProvider.text(it) }
                        }
                    }
                }
                // Cleared after the reload, whatever its outcome.
                loading.value = false
            }
        }
    }

}
