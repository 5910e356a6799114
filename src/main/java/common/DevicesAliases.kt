package common

// The shared alert settings and the permission check under the names the devices screen imports.
typealias AlertSettings = settings.AlertSettings
/**
 * Only a new name; the behaviour is that of permission.PermissionChecker.
 */
typealias Permission = permission.PermissionChecker
