/*
 * Lists, adds, updates and deletes user organizations on Dispatchers.IO, returning
 * Failure(NotLoggedIn) without an api call when dataSource reports no signed-in user. Add and
 * update both convert the model with OrganizationMappers.toDto and map the reply back with
 * OrganizationMappers.toModel.
 */
package com.melralor.sensorsound.core.data.repository.organizations

import com.melralor.sensorsound.core.data.network.CallExecutor
import datasource.ResultMapper
import datasource.UserOrganizationsDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper.OrganizationMappers
import model.UserOrganizationModel
import com.melralor.sensorsound.core.common.result.Failure
import result.NotLoggedIn

class UserOrganizationsRepository(
    val dataSource: UserOrganizationsDataSource
) {
    suspend fun getAllForOrganization(organizationId: Long) = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            CallExecutor.r(dataSource.api.getAllForOrganization(organizationId)) { it.map(OrganizationMappers::toModel) }
        }
    }

    suspend fun add(organization: UserOrganizationModel) = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            val dto = OrganizationMappers.toDto(organization)
            // No id is passed separately for add; only the DTO goes to the api.
            CallExecutor.r(dataSource.api.add(dto), OrganizationMappers::toModel)
        }
    }

    suspend fun update(organization: UserOrganizationModel) = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            // The id is read from the model and passed to api.update as its own argument beside
            // the DTO built from the same model.
            val id = organization.id
            val dto = OrganizationMappers.toDto(organization)
            CallExecutor.r(dataSource.api.update(id, dto), OrganizationMappers::toModel)
        }
    }

    suspend fun delete(id: Long) = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            // The mapping step is a ResultMapper built from the requested id, as in the
            // applications repository.
            CallExecutor.r(dataSource.api.delete(id), ResultMapper(id))
        }
    }
}
