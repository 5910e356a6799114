package app.net.json

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import okhttp3.ResponseBody
import retrofit2.Converter

/** Reads a JSON response body with the type's adapter; trailing content is an error. */
class GsonResponseBodyConverter<T>(
    val gson: Gson,
    val typeAdapter: TypeAdapter<T>,
) : Converter<ResponseBody, T> {

    /**
     * use closes the body on success and on every throw, including the check below.
     */
    override fun convert(value: ResponseBody): T = value.use {
        val reader = gson.newJsonReader(it.charStream())
        val result = typeAdapter.read(reader)
        // Extra content after the first value throws rather than being silently dropped.
        if (reader.peek() != JsonToken.END_DOCUMENT) {
            throw JsonIOException("JSON document was not fully consumed.")
        }
        result
    }
}
