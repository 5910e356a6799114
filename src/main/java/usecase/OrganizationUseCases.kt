/*
 * Gives each organization task of the screens its own class over one repository: memberships,
 * applications, or the organization itself. execute passes its argument unchanged to one
 * repository method and returns what that call returns. invoke only calls execute, so a screen may
 * use either. Nothing here catches errors or alters the result, so the repository's outcome
 * reaches the caller as is.
 */
package usecase

import com.melralor.sensorsound.core.data.repository.organizations.OrganizationApplicationsRepository
import com.melralor.sensorsound.core.data.repository.organizations.OrganizationsRepository
import com.melralor.sensorsound.core.data.repository.organizations.UserOrganizationsRepository
import com.melralor.sensorsound.core.domain.organization.Organization
import com.melralor.sensorsound.core.domain.organization.UserOrganizationModel

// One use case per organization job of the screens; each runs one repository call (execute, or
// the use case called as a function).

class GetUserOrganizationsForOrganization(val repository: UserOrganizationsRepository) {
    suspend fun execute(organizationId: Long) = repository.getAllForOrganization(organizationId)
    /**
     * Because these are suspend operators, they must run inside a coroutine, just like execute.
     */
    suspend operator fun invoke(organizationId: Long) = execute(organizationId)
}

class AddUserOrganization(val repository: UserOrganizationsRepository) {
    suspend fun execute(userOrganization: UserOrganizationModel) = repository.add(userOrganization)
    suspend operator fun invoke(userOrganization: UserOrganizationModel) = execute(userOrganization)
}

class UpdateUserOrganization(val repository: UserOrganizationsRepository) {
    suspend fun execute(userOrganization: UserOrganizationModel) = repository.update(userOrganization)
    suspend operator fun invoke(userOrganization: UserOrganizationModel) = execute(userOrganization)
}

class DeleteUserOrganization(val repository: UserOrganizationsRepository) {
    /**
     * Takes a single record id, unlike the organization id that the list calls use.
     */
    suspend fun execute(id: Long) = repository.delete(id)
    suspend operator fun invoke(id: Long) = execute(id)
}

class GetOrganizationApplicationsForOrganization(val repository: OrganizationApplicationsRepository) {
    suspend fun execute(organizationId: Long) = repository.getAllForOrganization(organizationId)
    suspend operator fun invoke(organizationId: Long) = execute(organizationId)
}

class DeleteUserApplication(val repository: OrganizationApplicationsRepository) {
    /**
     * Deletes one record by id in the applications repository, not the user organizations one.
     */
    suspend fun execute(id: Long) = repository.delete(id)
    suspend operator fun invoke(id: Long) = execute(id)
}

/** Saves the organization's name and global alert preferences. */
class UpdateOrganization(val repository: OrganizationsRepository) {
    suspend fun execute(organization: Organization) = repository.update(organization)
    suspend operator fun invoke(organization: Organization) = execute(organization)
}
