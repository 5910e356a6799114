package organizationmodel

import com.google.gson.annotations.SerializedName

/** Body of a request to join an organization. */
data class ApplicationRequest(
    @field:SerializedName("organization") val organization: Long,
)
