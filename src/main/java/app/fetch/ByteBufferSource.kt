package app.fetch

import java.nio.ByteBuffer
import okio.Buffer
import okio.Source
import okio.Timeout

/**
 * Reads a slice of the buffer, so the buffer's own position is left as it was.
 */
class ByteBufferSource(data: ByteBuffer) : Source {
    private val buffer = data.slice()
    private val length = buffer.capacity()

    override fun read(sink: Buffer, byteCount: Long): Long {
        // Returning -1 marks exhaustion under okio's Source contract.
        if (buffer.position() == length) return -1
        // For example, position 10, byteCount 8192 and length 100 set the limit to 100.
        buffer.limit((buffer.position() + byteCount).toInt().coerceAtMost(length))
        return sink.write(buffer).toLong()
    }

    override fun timeout(): Timeout = Timeout.NONE

    override fun close() {}
}
