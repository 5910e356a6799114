package com.melralor.sensorsound.core.data.repository.organizations

import com.melralor.sensorsound.core.common.result.ApiResult
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.NotLoggedIn
import com.melralor.sensorsound.core.data.network.CallExecutor
import com.melralor.sensorsound.core.domain.organization.UserApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper.OrganizationMappers
import organizationdata.OrganizationApplicationsDataSource

/**
 * Every call runs on Dispatchers.IO and checks the login state before touching the api.
 */
class OrganizationApplicationsRepository(
    val dataSource: OrganizationApplicationsDataSource
) {
    // Without a signed-in user the request is not sent and fails right away.
    suspend fun getAllForOrganization(organizationId: Long): ApiResult<List<UserApplication>> = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            CallExecutor.execute(dataSource.api.getAllForOrganization(organizationId)) { it.map(OrganizationMappers::toModel) }
        }
    }

    /**
     * Fails with NotLoggedIn before any request is sent. The result is mapped with the id being
     * deleted.
     */
    suspend fun delete(id: Long): ApiResult<Long> = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            CallExecutor.execute(dataSource.api.delete(id)) { id }
        }
    }
}
