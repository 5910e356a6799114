package dto

// The wire forms under the names the repositories import from this package.
typealias OrganizationUpdateRequest = organizationmodel.Organization
/**
 * Report and ReportItem are the reportmodel classes, which define the wire shape.
 */
typealias Report = reportmodel.Report
typealias ReportItem = reportmodel.ReportItem
