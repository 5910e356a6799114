package com.fenvinia.sensor.ui.screen.pendingusers

import com.melralor.sensorsound.core.domain.organization.UserOrganizationModel

/**
 * The screen's code uses these names; each alias is the very type it names, so changing a target
 * changes every use in the package without a cast.
 */
typealias BaseListAdapter = base.BaseAdapter
typealias PendingUserItem = user.model.UserApplicationItem
typealias OrganizationUser = UserOrganizationModel
typealias AddUserOrganization = usecase.AddUserOrganization
typealias DeleteUserApplication = usecase.DeleteUserApplication
typealias GetOrganizationApplicationsForOrganization = usecase.GetOrganizationApplicationsForOrganization
typealias UserApplication = com.melralor.sensorsound.core.domain.organization.UserApplication
typealias DeviceStore = app.preferences2.DeviceStore
typealias DateFormatter = text.TextProvider
typealias MessageBuilder = messages.MessageBuilder
/**
 * Failure and Success keep their type parameter, so a result matched through the alias is the same
 * class as the common result.
 */
typealias Failure<E> = com.melralor.sensorsound.core.common.result.Failure<E>
typealias Success<T> = com.melralor.sensorsound.core.common.result.Success<T>

/** The id of the stored current organization, whose applications this screen lists. */
fun DeviceStore.organizationId(): Long = currentOrganizationId

/** The access levels an application may be accepted with. */
fun MessageBuilder.accessLevelOptions(): List<com.melralor.sensorsound.core.domain.account.UserAccess> =
    com.melralor.sensorsound.core.domain.account.UserAccess.values().toList()

/** Shows the access levels of options; the one picked goes to onSelected. */
fun showAccessLevelDialog(
    context: android.content.Context,
    options: List<com.melralor.sensorsound.core.domain.account.UserAccess>,
    onSelected: (com.melralor.sensorsound.core.domain.account.UserAccess) -> Unit
) = dialogs.AccessDialogs.show(context, options, onSelected)
