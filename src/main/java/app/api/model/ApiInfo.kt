/*
 * Nested error details bound by Gson; either key may be absent, leaving its property null.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * Error details
 */
data class ApiInfo (

    @SerializedName("detail")
    private var detail: String?,

    @SerializedName("password")
    val password: List<String>?
){
    override fun toString(): String {
        return "ApiInfo(detail=$detail, password=$password)"
    }
}
