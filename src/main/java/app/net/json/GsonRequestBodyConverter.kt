package app.net.json

import app.bytes.DataBuffer
import app.http.ByteStringBody
import app.http.ContentType
import app.jsonstream.JsonStreamWriter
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
    
    /**
     * Writes value as UTF-8 JSON into an in-memory buffer, then wraps all of the buffered bytes
     * with the JSON content type.
     */
    override fun convert(value: T): ByteStringBody {
        val buffer = DataBuffer()
        val writer = JsonStreamWriter(OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8))
        
        writer.setFormattingStyle(gson.h)
        writer.htmlSafe = gson.g
        // Strictness is always set to LEGACY_STRICT here and is not taken from gson.
        writer.setStrictness(Strictness.LEGACY_STRICT)
        writer.serializeNulls = gson.f
        
        typeAdapter.c(writer, value)
        // Closing flushes the OutputStreamWriter, so this has to come before reading the buffer,
        // or characters still held in the writer would be missing.
        writer.close()
        
        return ByteStringBody(MEDIA_TYPE, buffer.readByteString(buffer.size))
    }
    
    companion object {
        @JvmField
        val MEDIA_TYPE: ContentType = kotlin.collections.a_2.u("application/json; charset=UTF-8")
    }
}
