/*
 * Sends activity records to the remote API and fetches them from it on the IO dispatcher,
 * returning an ApiResult. Each call checks the session first: a logged-out session yields a
 * NOT_LOGGED_IN failure and a non-premium one yields a PremiumError failure, in both cases before
 * any request is made. Adding turns the record into an AlertRequest, formats its timestamp as an
 * ISO string and maps the reply back to an ActivityRecord. Fetching passes on the filter and
 * paging arguments and maps the reply to a Page.
 */
package com.melralor.sensorsound.core.data.repository.alerts

import alertmodel.ActivityRecord
import alertrequest.AlertRequest
import com.melralor.sensorsound.core.data.network.CallExecutor
import errors.SessionError
import formats.DateFormats
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mappers.map
import mappers.toActivityRecord
import remote.ApiSession
import com.melralor.sensorsound.core.common.result.Failure
import result.PremiumError
import result.Result2
import java.util.Date
import com.melralor.sensorsound.core.common.result.ApiResult
import com.melralor.sensorsound.core.domain.base.Page

class AlertsRepository(
    private val api: ApiSession
) {

    suspend fun add(alert: ActivityRecord): ApiResult<ActivityRecord> =
        withContext(Dispatchers.IO) {
            // Login is checked before premium, so a user who is logged out and also not premium
            // gets NOT_LOGGED_IN.
            if (!api.isLoggedIn()) return@withContext Failure(SessionError.NOT_LOGGED_IN)
            if (!api.isPremium()) return@withContext Failure(PremiumError)

            // Wraps the API response into a repository result
            CallExecutor.r(
                api.api.add(
                    AlertRequest(
                        id = alert.id,
                        title = alert.title.value,
                        volume = alert.volume,
                        time = DateFormats.toIsoString(Date(alert.timestamp)),
                        deviceId = alert.deviceId,
                        note = alert.note
                    )
                )
            ) { it.toActivityRecord() }
        }

    suspend fun get(
        organizationId: Long,
        organizationDeviceId: Long?,
        timeBefore: String?,
        timeAfter: String?,
        page: Int,
        pageSize: Int?
    ): ApiResult<Page<ActivityRecord>> = withContext(Dispatchers.IO) {
        // The checks run in the same order as in add, and no request is sent when either one
        // fails.
        if (!api.isLoggedIn()) return@withContext Failure(SessionError.NOT_LOGGED_IN)
        if (!api.isPremium()) return@withContext Failure(PremiumError)
        // The mapper takes the requested page so the mapped result carries the same page number.
        CallExecutor.r(
            api.api.get(
                organizationDeviceId,
                timeBefore,
                timeAfter,
                page,
                pageSize
            )
        ) { it.map(page) }
    }

}
