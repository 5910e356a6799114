package repository

import com.melralor.sensorsound.core.data.repository.device.OrganizationDeviceRepository

/** Reads the status history of the organization's devices for the history screen. */
class AlertDao(val repository: OrganizationDeviceRepository) {
    /**
     * Passes every filter through unchanged; the null device, times and page size go to the
     * repository as given.
     */
    suspend fun getStatusesHistory(
        organizationId: Long,
        organizationDeviceId: Long?,
        timeBefore: String?,
        timeAfter: String?,
        page: Int,
        pageSize: Int?,
    ) = repository.getStatusesHistory(organizationId, organizationDeviceId, timeBefore, timeAfter, page, pageSize)
}
