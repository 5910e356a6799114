/*
 * Reads the applications of one organization and deletes one by id. Each call runs on
 * Dispatchers.IO and first checks dataSource.isLoggedIn(), yielding Failure(NotLoggedIn) with no
 * api call when nobody is signed in.
 */
package com.melralor.sensorsound.core.data.repository.organizations

import com.melralor.sensorsound.core.data.network.CallExecutor
import mapper.OrganizationMappers
import datasource.ApplicationsDataSource
import datasource.ResultMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.melralor.sensorsound.core.common.result.Failure
import result.NotLoggedIn

class OrganizationApplicationsRepository(
    val dataSource: ApplicationsDataSource
) {
    // Without a signed-in user the request is not sent and fails right away.
    suspend fun getAllForOrganization(organizationId: Long) = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            // Each element of the returned list is converted on its own with
            // OrganizationMappers.toModel, so an empty list stays empty.
            CallExecutor.r(dataSource.api.getAllForOrganization(organizationId)) { it.map(OrganizationMappers::toModel) }
        }
    }

    suspend fun delete(id: Long) = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            // Here the mapping step is a ResultMapper built from the requested id, not an
            // OrganizationMappers function.
            CallExecutor.r(dataSource.api.delete(id), ResultMapper(id))
        }
    }
}
