package organizationmodel

import com.google.gson.annotations.SerializedName

/** A pending request of a user to join an organization. */
data class Application(
    @field:SerializedName("id") val id: Long,
    @field:SerializedName("organization") val organization: Long,
    @field:SerializedName("user") val user: Long,
    @field:SerializedName("email") val email: String?,
)
