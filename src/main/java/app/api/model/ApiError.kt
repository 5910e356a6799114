package app.api.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * The error type.
 */
data class ApiError (

    @b_2("code")
    private val code: Int,

    @b_2("description")
    val description: String,

    @b_2("error_code")
    val errorCode: Int,

    @b_2("error_str")
    private var errorStr: String,

    @b_2("info")
    val info: ApiInfo?
){
    /**
     * Includes the private code and errorStr, so a logged error shows every field.
     */
    override fun toString(): String {
        return "ApiError(code=$code, description=$description, errorCode=$errorCode, errorStr=$errorStr, info=$info)"
    }
}
