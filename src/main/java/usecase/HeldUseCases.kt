/*
 * Wraps the organization repositories for the screens. GetOrganization and DeleteOrganization pass
 * an organization id to the repository's get or delete when called as a function. The other three
 * classes only hold their repository.
 */
package usecase

import com.melralor.sensorsound.core.data.repository.organizations.OrganizationsRepository
import com.melralor.sensorsound.core.data.repository.organizations.UserOrganizationsRepository

// Use cases the screens receive and hold without calling: each only carries its repository.

class GetOrganization(val repository: OrganizationsRepository) {
    suspend operator fun invoke(organizationId: Long) = repository.get(organizationId)
}

class GetOrganizations(val repository: OrganizationsRepository)

class DeleteOrganization(val repository: OrganizationsRepository) {
    suspend operator fun invoke(organizationId: Long) = repository.delete(organizationId)
}

class GetUserOrganization(val repository: UserOrganizationsRepository)

class GetUserOrganizations(val repository: UserOrganizationsRepository)
