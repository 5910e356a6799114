/*
 * Value holder for a user's organization entry. Equality and hashing cover all four fields, so two
 * entries that differ only in color are distinct.
 */
package user.model

class UserOrganizationItem(val email: String, val permissions: String, val colorId: Int, val id: Long) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserOrganizationItem) return false

        other as UserOrganizationItem

        // The numeric id check runs before the string comparisons.
        if (id != other.id) return false
        if (email != other.email) return false
        if (permissions != other.permissions) return false
        if (colorId != other.colorId) return false

        return true
    }

    override fun hashCode(): Int {
        // Mixes the same four fields that equals compares, so equal items always get equal hashes.
        var result = id.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + permissions.hashCode()
        result = 31 * result + colorId.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserOrganizationListUI(id=$id, email=$email, permissions=$permissions, colorId=$colorId)"
    }
}
