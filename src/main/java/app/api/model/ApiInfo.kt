package app.api.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Error details
 */
data class ApiInfo (

    @b_2("detail")
    private var detail: String?,

    @b_2("password")
    val password: List<String>?
){
    /**
     * The password list is written into the text, so logging this object logs those entries.
     */
    override fun toString(): String {
        return "ApiInfo(detail=$detail, password=$password)"
    }
}
