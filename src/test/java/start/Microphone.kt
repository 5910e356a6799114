package start

import curve.table.AudioAnalyzer
import org.robolectric.shadows.ShadowAudioRecord
import kotlin.math.PI
import kotlin.math.sin

/** Feeds the host's microphone (ShadowAudioRecord) a 1 kHz tone that the app measures at about 97 dB(A) uncalibrated. */
fun feedTone() {
    // This is the same window as tone(1000.0, 3276.8) in AudioAnalyzerTest. Each read copies from
    // its start, and reads longer than WINDOW_SAMPLES would throw.
    val window = ShortArray(AudioAnalyzer.WINDOW_SAMPLES) {
        (3276.8 * sin(2 * PI * 1000.0 * it / AudioAnalyzer.SAMPLE_RATE)).toInt().toShort()
    }
    ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
        override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
            System.arraycopy(window, 0, audioData, offsetInShorts, sizeInShorts)
            return sizeInShorts
        }
    })
}
