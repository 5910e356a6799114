/*
 * Tests the A-weighted level that AudioAnalyzer computes from a window of samples, and its path
 * from the microphone to the dose. tone builds a 16-bit window holding a sine of a given frequency
 * and peak amplitude, sampled at the analyzer's rate. The second test feeds that window through
 * Robolectric's ShadowAudioRecord source, lets the analyzer run, then advances the main looper so
 * its timed work runs. It checks the status levels and the CallRateLimiter the analyzer was given;
 * the source is cleared after each test.
 */
package curve.table

import android.app.Application
import android.os.Looper
import app.preferences2.DeviceStore
import org.robolectric.RuntimeEnvironment
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import kotlin.math.PI
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioAnalyzerTest {

    /**
     * Sample i is amplitude times sin(2π·frequency·i/SAMPLE_RATE), truncated toward zero to a
     * short.
     */
    private fun tone(frequency: Double, amplitude: Double, length: Int = AudioAnalyzer.WINDOW_SAMPLES) =
        ShortArray(length) { (amplitude * sin(2 * PI * frequency * it / AudioAnalyzer.SAMPLE_RATE)).toInt().toShort() }

    @After
    fun clearSource() = ShadowAudioRecord.clearSource()

    @Test
    fun windowOfToneGivesItsAWeightedLevel() {
        // A 1 kHz sine at a tenth of full scale: 20 log10(0.1) - 3 dB (sine RMS) below 120 dB.
        assertEquals(96.99, AudioAnalyzer.aWeightedLevel(tone(1000.0, 3276.8), AudioAnalyzer.WINDOW_SAMPLES, 44100), 0.2)
        // The A curve takes about 19 dB off 100 Hz.
        assertEquals(96.99 - 19.1, AudioAnalyzer.aWeightedLevel(tone(100.0, 3276.8), AudioAnalyzer.WINDOW_SAMPLES, 44100), 0.5)
        // A silent window gives a level of exactly 0.0.
        assertEquals(0.0, AudioAnalyzer.aWeightedLevel(ShortArray(100), 100, 44100), 0.0)
    }

    @Test
    fun fedMicrophoneReachesLevelHandlerAndDose() {
        val window = tone(1000.0, 3276.8)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // Every read is filled from the same window, so the analyzer sees a steady 1 kHz
                // tone.
                System.arraycopy(window, 0, audioData, offsetInShorts, sizeInShorts)
                return sizeInShorts
            }
        })
        val context = RuntimeEnvironment.getApplication()
        val prefs = context.getSharedPreferences("test", 0)
        val limiter = CallRateLimiter().apply { criteria = ZenbeTixCriteria.NIOSH }
        val analyzer = AudioAnalyzer(limiter, DeviceStore(prefs))
        analyzer.start()
        // Real waiting time lets the analyzer read windows from the source before the looper is
        // drained.
        Thread.sleep(700)
        shadowOf(Looper.getMainLooper()).idle()
        // The exposure task moves the queued levels into the dose once a second.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        analyzer.stop()
        val status = analyzer.status()
        assertTrue(status.allDBAMeasurements.size >= 2)
        // With a constant tone, LAeq and Lmax both come out at the single window's level of 96.99
        // dB.
        assertEquals(96.99f, status.LAeq, 0.2f)
        assertEquals(96.99f, status.Lmax, 0.2f)
        // Time at 96 dB counts toward the dose.
        assertTrue(limiter.callTimestamps.first { it.dbLevel == 96 }.exposureTime >= 2 * AudioAnalyzer.WINDOW_MS)
        assertTrue((limiter.weightedTLVdB.value ?: 0f) > 0f)
    }
}
