package formats

import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.Instant

/** The backend's times: a fraction of a second may have any number of digits, or none. */
class DateFormatsTest {

    @Test
    fun theFractionIsAFractionOfASecondWhateverItsDigits() {
        // Instant.parse is the reference. Its toEpochMilli drops digits past the millisecond, so
        // .913227284 gives 913 ms.
        listOf(
            "2026-12-14T06:01:02.913227284Z", "2026-12-14T06:01:02.913227Z", "2026-12-14T06:01:02.913Z",
            "2026-12-14T06:01:02.9Z", "2026-12-14T06:01:02Z",
        ).forEach { text ->
            assertEquals(text, Instant.parse(text).toEpochMilli(), DateFormats.parseIso(text).time)
        }
        // Output keeps three fraction digits, and the microseconds are gone.
        assertEquals("2026-12-14T06:01:02.913Z", DateFormats.toIsoString(DateFormats.parseIso("2026-12-14T06:01:02.913227Z")))
    }
}
