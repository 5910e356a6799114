package com.melralor.sensorsound.core.data.repository.organizations

import com.melralor.sensorsound.core.common.result.ApiResult
import com.melralor.sensorsound.core.common.result.Failure
import com.melralor.sensorsound.core.common.result.NotLoggedIn
import com.melralor.sensorsound.core.data.network.CallExecutor
import com.melralor.sensorsound.core.domain.organization.Organization
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mapper.OrganizationMappers
import mappers.toExportRow
import organizationdata.OrganizationsDataSource

class OrganizationsRepository(
    val dataSource: OrganizationsDataSource
) {
    suspend fun update(organization: Organization): ApiResult<Organization> = withContext(Dispatchers.IO) {
        // Fixed to true, so every update asks for the global alert settings to be updated.
        val forceGlobalAlertSettingsUpdate = true
        // The login check comes first, so no request is built while signed out.
        if (!dataSource.isLoggedIn()) {
            Failure(NotLoggedIn)
        } else {
            // Each alert is converted one by one. An organization with no alerts sends an empty
            // list.
            val request = organizationmodel.Organization(
                organization.id,
                organization.name,
                organization.alerts.map { it.toExportRow() }
            )
            CallExecutor.execute(
                dataSource.api.update(organization.id, request, forceGlobalAlertSettingsUpdate),
                OrganizationMappers::toModel
            )
        }
    }
}
