/*
 * Loads the current organization's pending user applications and accepts or rejects them. Results
 * are published through LiveData. The organization id is read from preferences on each call. Every
 * successful accept or reject sets a success message and then reloads the whole list. The handlers
 * set isLoading to true before calling, and each finished path here sets it back to false. All
 * work runs as coroutines in viewModelScope.
 */
package com.fenvinia.sensor.ui.screen.pendingusers

import androidx.lifecycle.MutableLiveData
import com.fenvinia.sensor.R
import base.BaseViewModel
import androidx.lifecycle.viewModelScope
import app.message.DialogMessage
import app.res.StringResources
import com.melralor.sensorsound.core.common.result.AppError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import com.melralor.sensorsound.core.domain.account.Permission
import com.melralor.sensorsound.core.domain.account.UserAccess
import kotlinx.coroutines.launch

/**
 * View model for pending users screen
 */
class PendingUsersViewModel(
    private val addUserOrganization: AddUserOrganization,
    private val deleteUserApplication: DeleteUserApplication,
    private val getOrganizationApplicationsForOrganization: GetOrganizationApplicationsForOrganization,
    private val preferences: DeviceStore,
    private val textProvider: DateFormatter,
    val messageBuilder: MessageBuilder
) : BaseViewModel(), CoroutineScope {
    /**
     * launch is bound to viewModelScope, so running loads are cancelled when the view model is
     * cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    /** The dialog message of the last failed call. */
    val messages: MutableLiveData<DialogMessage> = MutableLiveData()
    /**
     * This is an alias for the base class's failure LiveData, which showError updates.
     */
    private val errors get() = failure

    /**
     * This is the last loaded list. AccessLevelHandler looks up an application id here to find its
     * applicant's userId, so the list is replaced on each reload, never merged.
     */
    var applications: List<UserApplication> = emptyList()
    val message: MutableLiveData<String> = MutableLiveData()
    val pendingCount = MutableLiveData<Int>()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val isEmpty = MutableLiveData<Boolean>()
    val items = MutableLiveData<List<PendingUserItem>>()

    init {
        // Starting as false keeps the empty state hidden until the first load finishes.
        isEmpty.value = false
    }

    /**
     * This does not set isLoading to true itself. It clears it after either a success or a
     * failure.
     */
    fun loadData() {
        launch {
            // Load user applications of the current organization
            val organizationId = preferences.organizationId()
            val result = getOrganizationApplicationsForOrganization.execute(organizationId)
            when (result) {
                is Failure -> showError(result.error)
                is Success -> showApplications(result.data)
            }
            isLoading.value = false
        }
    }

    fun acceptUserApplicationWithAccessLevel(accessLevel: UserAccess, userId: Long) {
        launch {
            // Map the selected access level to the actual permissions
            val organizationId = preferences.organizationId()
            // The when covers every UserAccess value, so adding one breaks compilation here. For
            // example, READ_WRITE gives [READ_DATA, SEND_DATA], and ADMIN adds both data
            // permissions as well.
            val permissions = when(accessLevel) {
                UserAccess.READ -> listOf(Permission.READ_DATA)
                UserAccess.WRITE -> listOf(Permission.SEND_DATA)
                UserAccess.READ_WRITE -> listOf(Permission.READ_DATA, Permission.SEND_DATA)
                UserAccess.ADMIN -> listOf(Permission.ADMIN, Permission.READ_DATA, Permission.SEND_DATA)
            }

            // Create organization user object
            val organizationUser = OrganizationUser(0L, organizationId, userId, null, permissions)

            // If this fails, the list is not reloaded and the stale entries stay.
            val result = addUserOrganization.execute(organizationUser)
            when (result) {
                is Failure -> {
                    showError(result.error)
                    isLoading.value = false
                }
                is Success -> {
                    // The success message is posted before the reload. A failed reload still shows
                    // the error dialog after it.
                    message.value = textProvider.getString(R.string.user_application_successfully_accepted)
                    // Reload pending user applications
                    val organizationId = preferences.organizationId()
                    val pendingApplications = getOrganizationApplicationsForOrganization.execute(organizationId)
                    when (pendingApplications) {
                        is Failure -> showError(pendingApplications.error)
                        is Success -> showApplications(pendingApplications.data)
                    }
                    isLoading.value = false
                }
            }
        }
    }

    /**
     * The id is the application id that RejectApplicationHandler passes through, and it goes
     * straight to the delete use case.
     */
    fun rejectUserApplication(id: Long) {
        launch {
            val result = deleteUserApplication.execute(id)
            when (result) {
                is Failure -> {
                    showError(result.error)
                    isLoading.value = false
                }
                is Success -> {
                    message.value = textProvider.getString(R.string.user_application_successfully_rejected)
                    // Reload pending user application
                    val organizationId = preferences.organizationId()
                    val pendingApplications = getOrganizationApplicationsForOrganization.execute(organizationId)
                    when (pendingApplications) {
                        is Failure -> showError(pendingApplications.error)
                        is Success -> showApplications(pendingApplications.data)
                    }
                    isLoading.value = false
                }
            }
        }
    }

    /**
     * This sets the failure value and a dialog message. The title is the error string, the body
     * comes from messageBuilder, and the button text is close.
     */
    private fun showError(error: AppError) {
        errors.value = error
        messages.value = DialogMessage(textProvider.getString(StringResources.error), messageBuilder.build(error), textProvider.getString(StringResources.close))
    }

    private fun showApplications(applications: List<UserApplication>) {
        this.applications = applications
        // For example, three applications give isEmpty false and pendingCount 3. An empty list
        // gives true and 0.
        isEmpty.value = applications.isEmpty()
        // A null email is shown as "-".
        items.value = applications.map { application ->
            PendingUserItem(application.id, application.email ?: "-")
        }
        pendingCount.value = applications.count()
    }
}
