/*
 * Value holder for a user's application entry. Equality and hashing both use id and email, so two
 * instances with the same pair compare equal and hash alike.
 */
package user.model

class UserApplicationItem(val id: Long, val email: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserApplicationItem) return false

        other as UserApplicationItem

        if (id != other.id) return false
        if (email != other.email) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual multiplier of 31, in the same order equals checks
        // them.
        var result = id.hashCode()
        result = 31 * result + email.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserApplicationListUI(id=$id, email=$email)"
    }
}
