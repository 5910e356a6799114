package model

/** A user of the organization, as the users screen imports it. */
typealias User = com.melralor.sensorsound.core.domain.organization.UserOrganizationModel
