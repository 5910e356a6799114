/*
 * Runs organization device API calls from OrganizationSession on Dispatchers.IO and turns their
 * responses into domain types. Every method checks connectivity before authentication and returns
 * a Failure without touching session.api when either check fails. Otherwise it passes the API call
 * and a mapping lambda to CallExecutor.r. Mappers such as latestDeviceSignal and
 * toDeviceSignalHistory produce Device and DeviceSignalHistory values from the API models.
 */
package com.melralor.sensorsound.core.data.repository.device

import mappers.toExportRow
import mappers.latestDeviceSignal
import mappers.map
import mappers.toDeviceSignalHistory
import app.device.model.DeviceStatusHistoryItem
import app.preferences.DeviceAlert
import preferences.ShiftPreference
import com.melralor.sensorsound.core.domain.base.Page
import com.melralor.sensorsound.core.domain.device.DeviceSignalHistory
import com.melralor.sensorsound.core.common.result.Failure
import results.ApiResult
import models.Device
import models.DeviceSignal
import app.device.model.DeviceSignalInput
import app.device.model.DeviceSignalInputSimple
import app.device.model.OrganizationDevice
import errors.NetworkUnavailable
import errors.UnknownFailure
import results.Unauthenticated
import com.melralor.sensorsound.core.data.network.CallExecutor
import sessions.OrganizationSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [OrganizationDeviceRepository] runs the organization device API calls of [OrganizationSession];
 * each call fails early when offline or unauthenticated.
 */
public class OrganizationDeviceRepository(private val session: OrganizationSession) {

    /**
     * Sends both the type and status values of newStatus. On success the lambda ignores the
     * response body and returns a copy of the given device with only its status replaced, so the
     * type is not kept on the returned Device.
     */
    public suspend fun changeStatus(
        device: Device,
        newStatus: DeviceSignal
    ): ApiResult<Device> = withContext(Dispatchers.IO) {
        // The online check comes first, so a device that is offline and signed out gets
        // NetworkUnavailable, not Unauthenticated.
        when {
            !session.isOnline() ->
                Failure(error = NetworkUnavailable)

            !session.isAuthenticated() ->
                Failure(error = Unauthenticated)

            else -> CallExecutor.r(
                session.api.changeStatus(
                    device.id, DeviceSignalInput(
                        type = newStatus.type.value,
                        newStatus = newStatus.status.value
                    )
                )
            ) { device.copy(status = newStatus.status) }
        }
    }

    /**
     * Each OrganizationDevice in the returned list is converted separately through
     * latestDeviceSignal, and list order is kept.
     */
    public suspend fun getAll(): ApiResult<List<Device>> = withContext(Dispatchers.IO) {
        when {
            !session.isOnline() ->
                Failure(error = NetworkUnavailable)

            !session.isAuthenticated() ->
                Failure(error = Unauthenticated)

            else -> CallExecutor.r(session.api.getAll()) { it.map(OrganizationDevice::latestDeviceSignal) }
        }
    }

    public suspend fun getCurrent(): ApiResult<Device> = withContext(Dispatchers.IO) {
        when {
            !session.isOnline() ->
                Failure(error = NetworkUnavailable)

            !session.isAuthenticated() ->
                Failure(error = Unauthenticated)

            else -> try {
                // Only the first element of the list from get(true) is used, and any further
                // elements are dropped.
                CallExecutor.r(session.api.get(true)) { it.first().latestDeviceSignal() }
            } catch (e: Exception) {
                // Any Exception that escapes the call becomes UnknownFailure. An example is the
                // one first() throws when the list is empty.
                Failure(UnknownFailure)
            }
        }
    }

    /**
     * organizationDeviceId, both time bounds and pageSize may be null, and the third getHistory
     * argument is always null. The requested page number goes both to the API and to the mapper,
     * so page = 2 asks for page 2 and labels the result as page 2.
     */
    public suspend fun getStatusesHistory(
        organizationId: Long,
        organizationDeviceId: Long?,
        timeBefore: String?,
        timeAfter: String?,
        page: Int,
        pageSize: Int?
    ): ApiResult<Page<DeviceSignalHistory>> = withContext(Dispatchers.IO) {
        when {
            !session.isOnline() ->
                Failure(error = NetworkUnavailable)

            !session.isAuthenticated() ->
                Failure(error = Unauthenticated)

            else -> CallExecutor.r(
                session.api.getHistory(
                    organizationId, organizationDeviceId, null, timeBefore, timeAfter, page, pageSize
                )
            ) { page1 ->
                page1.map(
                    page = page,
                    itemMapper = DeviceStatusHistoryItem::toDeviceSignalHistory
                )
            }
        }
    }

    /**
     * Rebuilds the whole OrganizationDevice from the domain Device. Alerts go through toExportRow
     * and shifts are copied as ShiftPreference(from, to). The status enum is sent as its value,
     * sdkVersion becomes systemVersion and uuid becomes uniqueId. The id appears in both the path
     * and the body.
     */
    public suspend fun update(organizationDevice: Device): ApiResult<Device> = withContext(Dispatchers.IO) {
        when {
            !session.isOnline() ->
                Failure(error = NetworkUnavailable)

            !session.isAuthenticated() ->
                Failure(error = Unauthenticated)

            else -> CallExecutor.r(
                session.api.modify(
                    organizationDevice.id,
                    OrganizationDevice(
                        id = organizationDevice.id,
                        userOrganization = organizationDevice.userOrganization,
                        name = organizationDevice.name,
                        alertPreferences = organizationDevice.alerts.map(DeviceAlert::toExportRow),
                        shiftPreferences = organizationDevice.shifts.map { shiftPreference ->
                            ShiftPreference(shiftPreference.from, shiftPreference.to)
                        },
                        sendNotification = organizationDevice.sendNotification,
                        sendEmail = organizationDevice.sendEmail,
                        email = organizationDevice.email,
                        status = organizationDevice.status.value,
                        systemVersion = organizationDevice.sdkVersion,
                        device = organizationDevice.device,
                        uniqueId = organizationDevice.uuid,
                    )
                )
            ) { it.latestDeviceSignal() }
        }
    }

    /**
     * Sends a DeviceSignalInputSimple built with its defaults. On success it returns the device
     * that was passed in, not data from the response.
     */
    public suspend fun updateDevice(device: Device): ApiResult<Device> = withContext(Dispatchers.IO) {
        when {
            !session.isOnline() ->
                Failure(error = NetworkUnavailable)

            !session.isAuthenticated() ->
                Failure(error = Unauthenticated)

            else -> CallExecutor.r(
                session.api.updateDevice(
                    device.id,
                    DeviceSignalInputSimple()
                )
            ) { device }
        }
    }
}
