package item

/** A row of the users list. */
typealias UserItem = user.model.UserOrganizationItem

