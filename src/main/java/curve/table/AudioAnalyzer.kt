package curve.table

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import app.audio.report.Raport
import app.audio.report.ValueWithTime
import app.preferences2.DeviceStore
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import androidx.lifecycle.Observer
import zenbetix.AudioData
import zenbetix.AudioMeasurement
import zenbetix.DoseEntry
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Captures the microphone with AudioRecord and measures the A-weighted level of every 200 ms
 * window. Each level goes to [samplesHandler] (Double) and to the exposure tracker [rateLimiter];
 * the running summary (LAeq, Lmax, peak, TWA) goes to [lightHandler] as an AudioData. Handlers
 * are called on the thread that built the tracker (the service's main thread).
 */
class AudioAnalyzer(val rateLimiter: CallRateLimiter, private val preferences: DeviceStore) : MeasurementSource() {

    /** The exposure tracker under the name the screens use. */
    val table get() = rateLimiter

    var samplesHandler: ((Any?) -> Unit)? = null
    var lightHandler: ((Any?) -> Unit)? = null

    /** The dose list (MeasurementSource.onListChanged) and the dose percentage (onValueChanged). */
    var pressureHandler: ((Any?) -> Unit)?
        get() = onListChanged
        set(value) { onListChanged = value }
    var batchHandler: ((Any?) -> Unit)?
        get() = onValueChanged
        set(value) { onValueChanged = value }

    /**
     * Volatile because both the capture thread and the main thread read and write it.
     */
    @Volatile
    private var running = false
    private var thread: Thread? = null
    private var record: AudioRecord? = null
    /**
     * Kept as fields so that stop removes the same observer instances that start added.
     */
    private val doseListObserver = Observer<List<DoseEntry>>(ListenerAdapter(this, 0))
    private val dosePercentObserver = Observer<Float>(ListenerAdapter(this, 1))

    private var startTime = System.currentTimeMillis()
    private var energySum = 0.0
    private var windows = 0
    private var lmax = 0f
    private var peak = 0f
    private val levels = ArrayList<AudioMeasurement>()
    private val rawLevels = ArrayList<Float>()

    fun start() {
        // Returns while capture is running, so observers and the update task are not added twice.
        if (running) return
        rateLimiter.exposure.observeForever(doseListObserver)
        rateLimiter.weightedTLVdB.observeForever(dosePercentObserver)
        rateLimiter.handler.post(rateLimiter.updateTask)
        startTime = System.currentTimeMillis()
        // The buffer holds at least one window: 8820 samples, which is 17640 bytes at 16 bits.
        val minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val audioRecord = AudioRecord(
            MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, max(minBuffer, WINDOW_SAMPLES * 2)
        )
        // Without the microphone permission the recorder stays uninitialized and nothing is read.
        if (audioRecord.state != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release()
            return
        }
        record = audioRecord
        running = true
        audioRecord.startRecording()
        thread = Thread({ capture(audioRecord) }, "AudioAnalyzer").apply { start() }
    }

    fun stop() {
        // Cleared first, so the capture loop exits and onWindow drops windows that are still
        // queued.
        running = false
        // Waits up to one second for the capture loop before the recorder is stopped and released.
        thread?.join(1000)
        thread = null
        record?.let {
            try { it.stop() } catch (_: IllegalStateException) { }
            it.release()
        }
        record = null
        rateLimiter.handler.removeCallbacks(rateLimiter.updateTask)
        rateLimiter.exposure.removeObserver(doseListObserver)
        rateLimiter.weightedTLVdB.removeObserver(dosePercentObserver)
    }

    /** Starts the summary and the dose over; capture goes on. Call on the main thread. */
    fun reset() {
        // Must run on the same thread as onWindow, because both write these fields without a lock.
        startTime = System.currentTimeMillis()
        energySum = 0.0
        windows = 0
        lmax = 0f
        peak = 0f
        levels.clear()
        rawLevels.clear()
        synchronized(rateLimiter.samples) { rateLimiter.samples.clear() }
        // The entries are kept but their times are zeroed, so buildRaport lists none until time
        // accrues again.
        rateLimiter.callTimestamps.forEach { it.exposureTime = 0L }
        rateLimiter.publishExposure()
    }

    private fun capture(audioRecord: AudioRecord) {
        val window = ShortArray(WINDOW_SAMPLES)
        while (running) {
            val began = System.currentTimeMillis()
            var filled = 0
            // A read can return fewer samples than requested, so reading continues into the rest
            // of the window.
            while (running && filled < window.size) {
                val read = audioRecord.read(window, filled, window.size - filled)
                // A negative count is an AudioRecord error code, so capture ends for good and
                // running is cleared.
                if (read < 0) { running = false; return }
                filled += read
            }
            if (!running) return
            val level = aWeightedLevel(window, filled, SAMPLE_RATE)
            val windowPeak = peakLevel(window, filled)
            // Measured off the main thread. Only the two numbers are posted, so the next read can
            // reuse the buffer.
            rateLimiter.handler.post { onWindow(level, windowPeak) }
            // A blocking read already takes the window's 200 ms; a source that answers at once
            // is held to the same pace.
            val spent = System.currentTimeMillis() - began
            if (spent < WINDOW_MS) Thread.sleep(WINDOW_MS - spent)
        }
    }

    private fun onWindow(rawLevel: Double, rawPeak: Double) {
        if (!running) return
        // Read for every window, so a calibration change applies from the next window on.
        val calibration = preferences.prefs.getInt("calibration_value", 0)
        // Silence has no level: it is reported as 0 and left out of the summary and the dose.
        val level = if (rawLevel <= 0.0) 0.0 else rawLevel + calibration
        if (level > 0.0) {
            // LAeq averages energy, not decibels: windows at 70 and 80 dB give about 77.4, not 75.
            windows++
            energySum += Math.pow(10.0, level / 10.0)
            lmax = max(lmax, level.toFloat())
            if (rawPeak > 0.0) peak = max(peak, (rawPeak + calibration).toFloat())
            levels.add(AudioMeasurement(level.toFloat(), System.currentTimeMillis()))
            rawLevels.add(rawLevel.toFloat())
            synchronized(rateLimiter.samples) { rateLimiter.samples.add(level.toFloat()) }
        }
        current = level.toFloat()
        samplesHandler?.invoke(level)
        lightHandler?.invoke(status())
    }

    private var current = 0f

    fun status(): AudioData = AudioData(
        System.currentTimeMillis() - startTime, laeq(), lmax, peak, twa(), levels, rawLevels
    ).also { it.dBALevel = current }

    private fun laeq(): Float = if (windows == 0) 0f else (10 * log10(energySum / windows)).toFloat()

    /** The 8-hour time-weighted average that gives the current dose under the criteria. */
    private fun twa(): Float {
        // The dose is in percent. 100% gives 90 dB under OSHA and 85 dB otherwise; 200% gives
        // about 95.0 and 88.0.
        val dose = rateLimiter.weightedTLVdB.value ?: 0f
        if (dose <= 0f) return 0f
        return if (rateLimiter.criteria == ZenbeTixCriteria.OSHA) {
            (16.61 * log10(dose / 100.0) + 90).toFloat()
        } else {
            (10 * log10(dose / 100.0) + 85).toFloat()
        }
    }

    /** The report of the measurement so far; doses holds each level with the time spent at it. */
    fun buildRaport(deviceId: Long): Raport = Raport(
        startTime, System.currentTimeMillis(), laeq(), lmax, peak, twa(),
        rateLimiter.callTimestamps.filter { it.exposureTime > 0 }
            .mapTo(ArrayList()) { ValueWithTime(it.dbLevel, it.exposureTime) },
        deviceId, preferences.prefs.getString("device_name", null)
    )

    companion object {
        const val WINDOW_MS = 200L
        const val SAMPLE_RATE = 44100
        // 44100 × 200 / 1000 = 8820 samples per window.
        const val WINDOW_SAMPLES = (SAMPLE_RATE * WINDOW_MS / 1000).toInt()

        /** dB SPL of a full-scale 16-bit signal (a typical phone microphone's acoustic overload). */
        const val FULL_SCALE_DB = 120.0

        /**
         * A-weighted level (dB) of the first [length] samples: their spectrum, weighted bin by bin
         * with the IEC 61672 A curve, gives the weighted mean square (Parseval). 0 for silence.
         */
        @JvmStatic
        fun aWeightedLevel(samples: ShortArray, length: Int, sampleRate: Int): Double {
            // Rounded up to a power of two for the FFT, so 8820 samples become 16384 with the rest
            // zero.
            var size = 1
            while (size < length) size = size shl 1
            val re = DoubleArray(size)
            val im = DoubleArray(size)
            for (i in 0 until length) re[i] = samples[i].toDouble()
            fft(re, im)
            var weighted = 0.0
            for (k in 0 until size) {
                // Bins above size/2 mirror the lower ones and map to the same positive frequency.
                // At 16384 points, bin 1 is about 2.69 Hz.
                val f = minOf(k, size - k).toDouble() * sampleRate / size
                weighted += (re[k] * re[k] + im[k] * im[k]) * aWeightPower(f)
            }
            // By Parseval, the sum of |X|² divided by size equals the sum of x². Dividing by
            // length instead of size means zero padding does not lower the level.
            val meanSquare = weighted / size / length
            if (meanSquare <= 0.0) return 0.0
            // Relative to full-scale power 32768²: a full-scale 1 kHz sine, with mean square
            // 32768²/2, gives about 117 dB.
            return 10 * log10(meanSquare / (32768.0 * 32768.0)) + FULL_SCALE_DB
        }

        /** Level (dB) of the largest sample; 0 for silence. */
        @JvmStatic
        fun peakLevel(samples: ShortArray, length: Int): Double {
            // abs(-32768) is 32768, which gives exactly FULL_SCALE_DB. Half scale, 16384, gives
            // about 114 dB.
            var p = 0
            for (i in 0 until length) p = max(p, abs(samples[i].toInt()))
            return if (p == 0) 0.0 else 20 * log10(p / 32768.0) + FULL_SCALE_DB
        }

        /** Power gain of the A curve at [f] Hz (1 at 1 kHz). */
        @JvmStatic
        fun aWeightPower(f: Double): Double {
            if (f <= 0.0) return 0.0
            val f2 = f * f
            // 20.6, 107.7, 737.9 and 12194 Hz are the A curve's pole frequencies.
            val ra = 12194.0 * 12194.0 * f2 * f2 /
                ((f2 + 20.6 * 20.6) * sqrt((f2 + 107.7 * 107.7) * (f2 + 737.9 * 737.9)) * (f2 + 12194.0 * 12194.0))
            val gain = ra * 1.2589254 // +2.00 dB
            // Squared because it weights power (|X|²), not amplitude.
            return gain * gain
        }

        /** In-place radix-2 FFT; the size must be a power of two. */
        private fun fft(re: DoubleArray, im: DoubleArray) {
            val n = re.size
            // Bit-reversal order: j is i with its bits reversed. For example, with n = 8, i = 1
            // pairs with j = 4.
            var j = 0
            for (i in 1 until n) {
                var bit = n shr 1
                while (j and bit != 0) { j = j xor bit; bit = bit shr 1 }
                j = j xor bit
                if (i < j) {
                    val tr = re[i]; re[i] = re[j]; re[j] = tr
                    val ti = im[i]; im[i] = im[j]; im[j] = ti
                }
            }
            var len = 2
            while (len <= n) {
                val angle = -2 * Math.PI / len
                val wr = Math.cos(angle)
                val wi = Math.sin(angle)
                var i = 0
                while (i < n) {
                    var cr = 1.0
                    var ci = 0.0
                    for (k in 0 until len / 2) {
                        val ar = re[i + k + len / 2] * cr - im[i + k + len / 2] * ci
                        val ai = re[i + k + len / 2] * ci + im[i + k + len / 2] * cr
                        re[i + k + len / 2] = re[i + k] - ar
                        im[i + k + len / 2] = im[i + k] - ai
                        re[i + k] += ar
                        im[i + k] += ai
                        val nr = cr * wr - ci * wi
                        ci = cr * wi + ci * wr
                        cr = nr
                    }
                    i += len
                }
                len = len shl 1
            }
        }
    }
}
