/*
 * Gives Retrofit Gson-backed converters for any body type, taking each type's adapter from the one
 * Gson instance.
 */
package app.net.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/** Retrofit converters that read and write bodies as JSON with [gson]. */
class GsonConverterFactory(val gson: Gson = Gson()) : Converter.Factory() {

    /**
     * Annotations are ignored, so every response type is read as JSON by the adapter Gson picks
     * for it.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *> = GsonResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))

    /**
     * Request bodies likewise use the type's Gson adapter, whatever the parameter or method
     * annotations say.
     */
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody> = GsonRequestBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))
}
