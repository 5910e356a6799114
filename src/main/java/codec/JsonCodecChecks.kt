package codec

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/**
 * JSON element serializers work only with the Json format; anything else is rejected.
 */
object JsonCodecChecks {
    fun checkEncoder(encoder: Encoder) {
        if (encoder !is JsonEncoder) {
            throw IllegalStateException("This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got ${encoder::class}")
        }
    }

    fun checkDecoder(decoder: Decoder) {
        if (decoder !is JsonDecoder) {
            throw IllegalStateException("This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got ${decoder::class}")
        }
    }
}
