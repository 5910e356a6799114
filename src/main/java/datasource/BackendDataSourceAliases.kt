package datasource

// The data sources under the names the repositories import from this package.
typealias ApplicationsDataSource = organizationdata.OrganizationApplicationsDataSource
typealias OrganizationsDataSource = organizationdata.OrganizationsDataSource
typealias UserOrganizationsDataSource = organizationdata.UserOrganizationsDataSource
/**
 * RaportsDataSource keeps the spelling of the class it names.
 */
typealias RaportsDataSource = raportdata.RaportsDataSource
