package organizationmodel

import com.google.gson.annotations.SerializedName

/** A user's membership of an organization; permissions are the backend's permission texts. */
data class UserOrganization(
    @field:SerializedName("id") val id: Long,
    @field:SerializedName("organization") val organization: Long,
    @field:SerializedName("user") val user: Long,
    @field:SerializedName("email") val email: String?,
    @field:SerializedName("permissions") val permissions: List<String>,
)
