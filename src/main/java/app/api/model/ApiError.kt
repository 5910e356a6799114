/*
 * Gson model of an error body returned by the API; each property binds to the JSON key in its
 * SerializedName, and info carries optional nested details.
 */
package app.api.model

import com.google.gson.annotations.SerializedName

/**
 * The error type.
 */
data class ApiError (

    @SerializedName("code")
    private val code: Int,

    @SerializedName("description")
    val description: String,

    @SerializedName("error_code")
    val errorCode: Int,

    @SerializedName("error_str")
    private var errorStr: String,

    @SerializedName("info")
    val info: ApiInfo?
){
    /**
     * Prints every field, including the private code and errorStr, which have no public getters.
     */
    override fun toString(): String {
        return "ApiError(code=$code, description=$description, errorCode=$errorCode, errorStr=$errorStr, info=$info)"
    }
}
