package com.melralor.sensorsound.core.data.repository.raports

import outcome.Failure
import outcome.Result
import model.Raport
import dto.Report
import dto.ReportItem
import mapper.PageMapper
import com.quanoria.android.apps.ads.lib.android.rewarded.RewardedDispatcher
import util.DateUtils
import datasource.RaportsDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import network.NetworkError
import outcome.Unauthorized
import androidx.camera.camera2.internal.compat.o_2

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
    suspend fun add(raport: Raport): Result =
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
                // Each item keeps only its channel and timestamp, in the original order; an empty
                // item list sends an empty list, not null.
                val reportItems = raport.items.map { ReportItem(it.channel, it.timestamp) }

                // Start and end times are wrapped in Date, so they are treated as epoch
                // milliseconds before DateUtils turns them into strings. The raport's total is
                // sent as amount.
                val result =
                    raportsDataSource.api.add(
                        report =
                            Report(
                                startTime = DateUtils.format(Date(raport.startTime)),
                                endTime = DateUtils.format(Date(raport.endTime)),
                                min = raport.min,
                                max = raport.max,
                                average = raport.average,
                                amount = raport.total,
                                items = reportItems,
                                id = raport.id,
                                name = raport.name,
                            ),
                    )

                // The raw API result is passed on together with a RewardedDispatcher built from
                // 17, and whatever that returns becomes this method's Result.
                o_2.r(result, RewardedDispatcher(17))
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
    ): Result =
        withContext(Dispatchers.IO) {
            // Same order as in add: offline wins over unauthorized.
            if (!raportsDataSource.hasConnection()) {
                Failure(NetworkError.Offline)
            } else if (!raportsDataSource.isAuthorized()) {
                Failure(Unauthorized)
            } else {
                // organizationId is not sent; only the device id, time bounds and paging values
                // reach the API, with nulls passed through unchanged.
                o_2.r(
                    raportsDataSource.api
                        .get(
                            organizationDeviceId = organizationDeviceId,
                            timeBefore = timeBefore,
                            timeAfter = timeAfter,
                            pageNumber = page,
                            pageSize = pageSize,
                        ),
                    PageMapper(
                        page,
                        2,
                    ),
                )
            }
        }
}
