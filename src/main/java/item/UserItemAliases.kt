package item

/** A row of the users list. */
typealias UserItem = user.model.UserOrganizationItem

/** Builds a users list row under the names the users screen gives its parts. */
fun UserItem(organizationName: String, userAccessInfo: String, userAccessColor: Int, userId: Long) =
    user.model.UserOrganizationItem(organizationName, userAccessInfo, userAccessColor, userId)
