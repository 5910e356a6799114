/*
 * Converts organization data between the gson wire classes and the domain models. Memberships
 * convert both ways; applications and organizations convert only to the model.
 */
package mapper

import com.melralor.sensorsound.core.domain.account.Permission
import com.melralor.sensorsound.core.domain.organization.Organization
import com.melralor.sensorsound.core.domain.organization.UserApplication
import com.melralor.sensorsound.core.domain.organization.UserOrganizationModel
import mappers.toDeviceAlert
import organizationmodel.Application
import organizationmodel.UserOrganization

/** Between the organization wire forms and the models the screens use. */
object OrganizationMappers {

    /**
     * Each Permission is written out as its value text.
     */
    fun toDto(model: UserOrganizationModel) = UserOrganization(
        id = model.id,
        organization = model.organizationId,
        user = model.userId,
        email = model.email,
        permissions = model.permissions.map { it.value },
    )

    /** Permission texts the app does not know are dropped. */
    fun toModel(dto: UserOrganization) = UserOrganizationModel(
        id = dto.id,
        organizationId = dto.organization,
        userId = dto.user,
        email = dto.email,
        permissions = dto.permissions.mapNotNull { Permission.from(it) },
    )

    /**
     * The fields are passed by position: id, organization, user, email.
     */
    fun toModel(dto: Application) = UserApplication(dto.id, dto.organization, dto.user, dto.email)

    /**
     * Each alert preference goes through toDeviceAlert, so its "HH:mm:ss" interval becomes
     * milliseconds.
     */
    fun toModel(dto: organizationmodel.Organization) =
        Organization(dto.id, dto.name, dto.alerts.map { it.toDeviceAlert() })
}
