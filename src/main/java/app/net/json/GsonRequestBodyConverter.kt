/*
 * Turns a value into a JSON request body: the type adapter writes into an in-memory Okio buffer
 * through a UTF-8 JsonWriter that copies the HTML-safe and null settings of the given Gson, and
 * the buffered bytes become a body tagged with MEDIA_TYPE.
 */
package app.net.json

import okio.Buffer as DataBuffer
import okhttp3.RequestBody as ByteStringBody
import okhttp3.MediaType as ContentType
import com.google.gson.stream.JsonWriter as JsonStreamWriter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import com.google.gson.Gson
import com.google.gson.Strictness
import com.google.gson.TypeAdapter
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import retrofit2.Converter

class GsonRequestBodyConverter<T>(
    val gson: Gson,
    val typeAdapter: TypeAdapter<T>,
) : Converter<T, ByteStringBody> {
    
    override fun convert(value: T): ByteStringBody {
        val buffer = DataBuffer()
        val writer = JsonStreamWriter(OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8))
        
        writer.isHtmlSafe = gson.htmlSafe()
        // Writing is lenient rather than strict, as with Gson's default writer.
        writer.setStrictness(Strictness.LEGACY_STRICT)
        writer.serializeNulls = gson.serializeNulls()
        
        typeAdapter.write(writer, value)
        // Closing flushes the OutputStreamWriter; without it, bytes still held in its buffer would
        // be missing from the body.
        writer.close()
        
        // Reads the whole buffer, so the body holds exactly the bytes written.
        return buffer.readByteString(buffer.size).toRequestBody(MEDIA_TYPE)
    }
    
    companion object {
        @JvmField
        val MEDIA_TYPE: ContentType = "application/json; charset=UTF-8".toMediaType()
    }
}
