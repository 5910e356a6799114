package curve.table

import android.os.Handler
import androidx.datastore.preferences.core.Preferences.Key as SharedDataKey
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import w4.SharedDataStore
import androidx.lifecycle.MutableLiveData
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import dosimetry.DoseCalculator
import dosimetry.ExposureTask
import java.math.BigDecimal
import java.util.LinkedList
import kotlin.time.Duration
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import zenbetix.DoseEntry
import zenbetix.GeneralDoseExposure

/**
 * A rate limiter that allows a call only when:
 *  - minTime has passed since the last allowed call for this key,
 *  - sharedMinTime has passed since the last allowed call of any key (via sharedLastTimeKey),
 *  - at least minNumberOfCalls calls were counted.
 * The first call is always allowed.
 */
class CallRateLimiter {
    private lateinit var dataStorage: SharedDataStore
    private var minTime: Duration = Duration.ZERO
    private var minNumberOfCalls: Int = 0
    private var sharedMinTime: Duration = Duration.ZERO
    private var isFirstTime: Boolean = false

    private lateinit var numberOfCallsKey: SharedDataKey<Int>
    private lateinit var lastTimeKey: SharedDataKey<Long>
    private lateinit var sharedLastTimeKey: SharedDataKey<Long>
    private lateinit var firstTimeKey: SharedDataKey<Boolean>

    lateinit var weightedTLVdB: MutableLiveData<Float>
    lateinit var exposure: MutableLiveData<List<DoseEntry>>

    lateinit var callTimestamps: ArrayList<GeneralDoseExposure>

    lateinit var criteria: ZenbeTixCriteria

    lateinit var samples: LinkedList<Any?>
    lateinit var handler: Handler
    lateinit var updateTask: ExposureTask

    /**
     * This constructor leaves the exposure fields unset; reading them on such an instance throws
     * UninitializedPropertyAccessException.
     */
    constructor(
        dataStorage: SharedDataStore,
        key: String,
        minTime: Duration,
        minNumberOfCalls: Int,
        sharedMinTime: Duration,
        isFirstTime: Boolean
    ) {
        this.dataStorage = dataStorage
        this.minTime = minTime
        this.minNumberOfCalls = minNumberOfCalls
        this.sharedMinTime = sharedMinTime
        this.isFirstTime = isFirstTime
        // Per-key names keep each limiter's timer and counter apart; the unsuffixed shared key
        // links every limiter on one store.
        lastTimeKey       = longPreferencesKey("lastTime_$key")
        numberOfCallsKey  = intPreferencesKey("numberOfCalls_$key")
        sharedLastTimeKey = longPreferencesKey("sharedLastTime")
        firstTimeKey      = booleanPreferencesKey("firstTime_$key")
        require(!minTime.isNegative()) { "minTime has to be positive" }
        require(minNumberOfCalls >= 0) { "minNumberOfCalls has to be positive" }
        require(!sharedMinTime.isNegative()) { "sharedMinTime has to be positive" }
    }

    /** Tracks noise exposure: one entry per level from 80 to 135, each starting at 0. */
    constructor() {
        // This constructor never sets dataStorage or the keys, so tryAcquire on such an instance
        // throws.
        exposure = MutableLiveData()
        weightedTLVdB = MutableLiveData()
        val levels = ArrayList<GeneralDoseExposure>()
        var curNum = 80
        // Levels 80 through 135 inclusive: 56 entries.
        while (curNum < 136) {
            levels.add(GeneralDoseExposure(curNum, 0L))
            curNum += 1
        }
        callTimestamps = levels
        criteria = ZenbeTixCriteria.NIOSH
        samples = LinkedList()
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one.
        handler = Handler()
        updateTask = ExposureTask(this, 11)
    }

    /** Sets the criteria the dose is measured against. */
    fun pushCriteria(criteria: ZenbeTixCriteria) {
        this.criteria = criteria
    }

    /** Publishes the dose again, e.g. under newly set criteria. */
    fun refresh() = publishExposure()

    fun publishExposure() {
        exposure.value = DoseCalculator.calculate(this.callTimestamps, criteria)
        var percentExposure = BigDecimal(0.0)
        // Each entry adds duration / exposureTime, e.g. 30 / 120 = 0.25. An exposureTime of 0
        // gives a non-finite double, which BigDecimal rejects.
        exposure.value?.forEach { percentExposure += BigDecimal((it.duration * 1000.0 / it.exposure.exposureTime)).divide(BigDecimal(1e3)) }
        // Fraction to percent: 0.25 becomes 25.
        weightedTLVdB.value = (percentExposure.toDouble() * 100).toFloat()
    }


    /** Try to perform a call—honors both per-tag minTime and the shared minTime. */
    fun tryAcquire(): Boolean {
        val prefs = dataStorage

        // A stored flag wins; the constructor flag matters only until the first write.
        val firstTime = prefs.snapshot().get(firstTimeKey) ?: isFirstTime
        if (firstTime) {
            // Stamping both timers makes the next call wait the full minTime and sharedMinTime.
            prefs.edit { it[firstTimeKey] = false }
            prefs.edit { it[numberOfCallsKey] = 0 }
            prefs.edit { it[lastTimeKey] = Clock.System.now().toEpochMilliseconds() }
            prefs.edit { it[sharedLastTimeKey] = Clock.System.now().toEpochMilliseconds() }
            return true
        }

        // increment call count
        val count = prefs.snapshot().get(numberOfCallsKey) ?: 0
        // Denied calls count too, so they move toward minNumberOfCalls.
        prefs.edit { it[numberOfCallsKey] = count + 1 }

        // local gate
        val localOK  = hasElapsed(lastTimeKey,       minTime)
        // shared gate
        val sharedOK = hasElapsed(sharedLastTimeKey, sharedMinTime)
        // must have enough calls
        val enough   = ((prefs.snapshot().get(numberOfCallsKey) ?: 0) >= minNumberOfCalls)

        return if (localOK && enough && sharedOK) {
            // reset the counter and restart both timers
            prefs.edit { it[numberOfCallsKey] = 0 }
            prefs.edit { it[lastTimeKey] = Clock.System.now().toEpochMilliseconds() }
            // This restarts the shared timer for every limiter on the same store.
            prefs.edit { it[sharedLastTimeKey] = Clock.System.now().toEpochMilliseconds() }
            true
        } else {
            false
        }
    }

    fun hasElapsed(key: SharedDataKey<Long>, duration: Duration): Boolean {
        val prefs = dataStorage
        val last  = prefs.snapshot().get(key)?.let { Instant.fromEpochMilliseconds(it) }

        if (last == null) {
            // start timing now
            prefs.edit { it[key] = Clock.System.now().toEpochMilliseconds() }
            // A missing timestamp starts the clock and denies, so a new key waits a full duration.
            return false
        }
        // Strictly greater at millisecond precision: with 10 s, exactly 10 s later is denied, and
        // 10.001 s later is allowed.
        return Clock.System.now() - last > duration
    }
}
