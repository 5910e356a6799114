package com.melralor.sensorsound.core.data.repository.raports

import com.melralor.sensorsound.core.common.result.ApiResult
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.NetworkUnavailable
import com.melralor.sensorsound.core.common.result.Unauthenticated
import com.melralor.sensorsound.core.data.network.CallExecutor
import com.melralor.sensorsound.core.domain.base.Page
import app.audio.report.Raport
import reportmodel.Report
import reportmodel.ReportItem
import mappers.map
import mappers.toRaport
import formats.DateFormats
import raportdata.RaportsDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * Uses [RaportsDataSource] to check connectivity and authorization and to execute get/add API calls.
 */
class RaportsRepository(
    private val raportsDataSource: RaportsDataSource,
) {
    /**
     * Saves a raport through the data source's API (IO dispatcher).
     *
     * Formats start/end times and maps items before sending. Returns [NetworkUnavailable] if there is
     * no connection and [Unauthenticated] if not authorized.
     */
    suspend fun add(raport: Raport): ApiResult<Raport> =
        withContext(Dispatchers.IO) {
            // Connectivity is checked before authorization, so a device that is both offline and
            // unauthorized gets Offline, and no API call is attempted in either case.
            if (!raportsDataSource.isOnline()) {
                Failure(NetworkUnavailable)
            } else if (!raportsDataSource.isAuthenticated()) {
                // Reached only with a connection, so this failure means the data source reports no
                // authorization rather than a network problem.
                Failure(Unauthenticated)
            } else {
                // Each dose keeps its level and time, in the original order; an empty dose list
                // sends an empty list, not null.
                val reportItems = raport.doses.map { ReportItem(it.value, it.time) }

                // Start and end times are wrapped in Date, so they are treated as epoch
                // milliseconds before DateFormats turns them into strings.
                val result =
                    raportsDataSource.api.add(
                            Report(
                                id = null,
                                deviceId = raport.deviceId,
                                deviceName = raport.deviceName,
                                startTime = DateFormats.toIsoString(Date(raport.startTime)),
                                endTime = DateFormats.toIsoString(Date(raport.endTime)),
                                laeq = raport.laeq,
                                lmax = raport.lmax,
                                lcpeak = raport.lcpeak,
                                twa = raport.twa,
                                items = reportItems,
                            ),
                    )

                // The stored report comes back as the backend saved it.
                CallExecutor.execute(result) { it.toRaport() }
            }
        }

    /**
     * Fetches a page of raports through the data source's API (IO dispatcher).
     *
     * Passes organizationDeviceId, timeBefore, timeAfter, pageNumber and pageSize to the API.
     * Returns [NetworkUnavailable] if there is no connection and [Unauthenticated] if not authorized.
     */
    suspend fun get(
        organizationId: Long,
        organizationDeviceId: Long?,
        timeBefore: String?,
        timeAfter: String?,
        page: Int,
        pageSize: Int?,
    ): ApiResult<Page<Raport>> =
        withContext(Dispatchers.IO) {
            // Same order as in add: offline wins over unauthorized.
            if (!raportsDataSource.isOnline()) {
                Failure(NetworkUnavailable)
            } else if (!raportsDataSource.isAuthenticated()) {
                Failure(Unauthenticated)
            } else {
                // organizationId is not sent; only the device id, time bounds and paging values
                // reach the API, with nulls passed through unchanged.
                CallExecutor.execute(
                    raportsDataSource.api
                        .get(
                            organizationDeviceId,
                            timeBefore,
                            timeAfter,
                            page,
                            pageSize,
                        ),
                ) { it.map(page) }
            }
        }
}
