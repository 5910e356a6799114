package model

// The models under the names the repositories import from this package.
typealias Organization = com.melralor.sensorsound.core.domain.organization.Organization
/**
 * Each alias is the type itself, so values pass between packages unchanged.
 */
typealias UserOrganizationModel = com.melralor.sensorsound.core.domain.organization.UserOrganizationModel
typealias Raport = app.audio.report.Raport
