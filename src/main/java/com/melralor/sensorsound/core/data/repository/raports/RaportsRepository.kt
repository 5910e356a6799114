package com.melralor.sensorsound.core.data.repository.raports

import com.melralor.sensorsound.core.common.result.Failure
import outcome.Result
import model.Raport
import dto.Report
import dto.ReportItem
import mappers.map
import mappers.toRaport
import com.melralor.sensorsound.core.common.result.ApiResult
import com.melralor.sensorsound.core.domain.base.Page
import util.DateUtils
import datasource.RaportsDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import network.NetworkError
import outcome.Unauthorized
import com.melralor.sensorsound.core.data.network.CallExecutor

/**
 * Uses [RaportsDataSource] to check connectivity and authorization and to execute get/add API calls.
 */
class RaportsRepository(
    private val raportsDataSource: RaportsDataSource,
) {
    /**
     * Saves a raport through the data source's API (IO dispatcher).
     *
     * Formats start/end times and maps items before sending. Returns [NetworkError.Offline] if there is
     * no connection and [Unauthorized] if not authorized.
     */
    suspend fun add(raport: Raport): ApiResult<Raport> =
        withContext(Dispatchers.IO) {
            // Connectivity is checked before authorization, so a device that is both offline and
            // unauthorized gets Offline, and no API call is attempted in either case.
            if (!raportsDataSource.hasConnection()) {
                Failure(NetworkError.Offline)
            } else if (!raportsDataSource.isAuthorized()) {
                // Reached only with a connection, so this failure means the data source reports no
                // authorization rather than a network problem.
                Failure(Unauthorized)
            } else {
                // Each dose keeps only its level and time, in the original order; an empty
                // item list sends an empty list, not null.
                val reportItems = raport.doses.map { ReportItem(it.value, it.time) }

                // Start and end times are wrapped in Date, so they are treated as epoch
                // milliseconds before DateUtils turns them into strings.
                val result =
                    raportsDataSource.api.add(
                            Report(
                                startTime = DateUtils.format(Date(raport.startTime)),
                                endTime = DateUtils.format(Date(raport.endTime)),
                                laeq = raport.laeq,
                                lmax = raport.lmax,
                                lcpeak = raport.lcpeak,
                                twa = raport.twa,
                                items = reportItems,
                                id = null,
                                deviceId = raport.deviceId,
                                deviceName = raport.deviceName,
                            ),
                    )

                // The stored report, as the backend answers it, becomes this method's result.
                CallExecutor.r(result) { it.toRaport() }
            }
        }

    /**
     * Fetches a page of raports through the data source's API (IO dispatcher).
     *
     * Passes organizationDeviceId, timeBefore, timeAfter, pageNumber and pageSize to the API.
     * Returns [NetworkError.Offline] if there is no connection and [Unauthorized] if not authorized.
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
            if (!raportsDataSource.hasConnection()) {
                Failure(NetworkError.Offline)
            } else if (!raportsDataSource.isAuthorized()) {
                Failure(Unauthorized)
            } else {
                // organizationId is not sent; only the device id, time bounds and paging values
                // reach the API, with nulls passed through unchanged.
                CallExecutor.r(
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
