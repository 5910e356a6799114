package usecases

/** The users of an organization. */
typealias GetUserOrganizations = usecase.GetUserOrganizationsForOrganization
/**
 * Same type as usecase.UpdateUserOrganization; only the package differs.
 */
typealias UpdateUserOrganization = usecase.UpdateUserOrganization
