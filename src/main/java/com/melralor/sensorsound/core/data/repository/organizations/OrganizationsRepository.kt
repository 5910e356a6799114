/*
 * Updates, lists, reads and deletes organizations through dataSource.api, each call switching to
 * Dispatchers.IO and first checking dataSource.isLoggedIn(). When no user is signed in, the method
 * yields Failure(NotLoggedIn) and never touches the api. Otherwise the api call is handed to
 * CallExecutor.r together with an OrganizationMappers mapping, or, for delete, a lambda.
 */
package com.melralor.sensorsound.core.data.repository.organizations

import com.melralor.sensorsound.core.data.network.CallExecutor
import mapper.OrganizationMappers
import datasource.OrganizationsDataSource
import dto.OrganizationUpdateRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Organization
import com.melralor.sensorsound.core.common.result.Failure
import result.NotLoggedIn
import mappers.toExportRow

class OrganizationsRepository(
    val dataSource: OrganizationsDataSource
) {
    suspend fun update(organization: Organization) = withContext(Dispatchers.IO) {
        // Fixed at true, so every update passes true as the third api argument; it is set before
        // the login check but only read after it.
        val forceGlobalAlertSettingsUpdate = true
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            // The request carries the id, the name and every alert converted by toExportRow; an
            // organization without alerts sends an empty list.
            val request = OrganizationUpdateRequest(
                organization.id,
                organization.name,
                organization.alerts.map { it.toExportRow() }
            )
            CallExecutor.r(
                dataSource.api.update(organization.id, request, forceGlobalAlertSettingsUpdate),
                OrganizationMappers::toModel
            )
        }
    }

    /** The organizations this install belongs to (GET organization/). */
    suspend fun getAll() = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            // Each listed organization is mapped on its own, so an empty reply maps to an empty
            // list.
            CallExecutor.r(dataSource.api.getAll()) { it.map(OrganizationMappers::toModel) }
        }
    }

    /** The organization with the id, as the settings show its global alert (GET organization/{id}/). */
    suspend fun get(organizationId: Long) = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            CallExecutor.r(dataSource.api.get(organizationId), OrganizationMappers::toModel)
        }
    }

    /** Deletes the organization with the id (DELETE organization/{id}/); the result is the id. */
    suspend fun delete(organizationId: Long) = withContext(Dispatchers.IO) {
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            CallExecutor.r(dataSource.api.delete(organizationId)) { organizationId }
        }
    }
}
