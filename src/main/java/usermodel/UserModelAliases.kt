package usermodel

// The rows of the users and pending users lists.
typealias UserItem = user.model.UserOrganizationItem
/**
 * Both are the user.model types themselves, usable wherever those are expected.
 */
typealias PendingUserItem = user.model.UserApplicationItem
