package com.melralor.sensorsound.core.data.repository.organizations

import com.melralor.sensorsound.core.common.result.ApiResult
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.NotLoggedIn
import com.melralor.sensorsound.core.data.network.CallExecutor
import com.melralor.sensorsound.core.domain.organization.UserOrganizationModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper.OrganizationMappers
import organizationdata.UserOrganizationsDataSource

/**
 * Every call runs on Dispatchers.IO and returns Failure(NotLoggedIn) without a request when no
 * user is signed in.
 */
class UserOrganizationsRepository(
    val dataSource: UserOrganizationsDataSource
) {
    suspend fun getAllForOrganization(organizationId: Long): ApiResult<List<UserOrganizationModel>> = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            CallExecutor.execute(dataSource.api.getAllForOrganization(organizationId)) { it.map(OrganizationMappers::toModel) }
        }
    }

    /**
     * The model is mapped to a dto only after the login check passes.
     */
    suspend fun add(organization: UserOrganizationModel): ApiResult<UserOrganizationModel> = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            val dto = OrganizationMappers.toDto(organization)
            CallExecutor.execute(dataSource.api.add(dto), OrganizationMappers::toModel)
        }
    }

    suspend fun update(organization: UserOrganizationModel): ApiResult<UserOrganizationModel> = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            // The id is read from the model and passed beside the dto, so the path id always
            // matches the edited organization.
            val id = organization.id
            val dto = OrganizationMappers.toDto(organization)
            CallExecutor.execute(dataSource.api.update(id, dto), OrganizationMappers::toModel)
        }
    }

    /**
     * The result is mapped with the id being deleted.
     */
    suspend fun delete(id: Long): ApiResult<Long> = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            CallExecutor.execute(dataSource.api.delete(id)) { id }
        }
    }
}
