/*
 * Re-exports the organization use cases of package usecase under this package's names.
 */
package organizationusecases

typealias GetOrganization = usecase.GetOrganization
typealias UpdateOrganization = usecase.UpdateOrganization
typealias DeleteOrganization = usecase.DeleteOrganization
typealias GetUserOrganization = usecase.GetUserOrganization
