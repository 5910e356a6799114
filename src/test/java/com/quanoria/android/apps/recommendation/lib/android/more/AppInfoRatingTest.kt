/*
 * Checks the bounds AppInfo puts on its rating: 1.0 and 5.0 are accepted at both ends, null is
 * accepted, and 0.5 or 5.5 make construction throw IllegalArgumentException.
 */
package com.quanoria.android.apps.recommendation.lib.android.more

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A recommended app's rating: none, or between 1 and 5. */
class AppInfoRatingTest {

    /**
     * Every other field is fixed, so only the rating varies between cases.
     */
    private fun app(rating: Double?) = AppInfo("com.example.app", "example.com/icon.png", "Example", "An example app", rating)

    @Test
    fun ratingsFromOneToFiveAreKept() {
        assertEquals(1.0, app(1.0).rating!!, 0.0)
        assertEquals(5.0, app(5.0).rating!!, 0.0)
        assertNull(app(null).rating)
    }

    @Test(expected = IllegalArgumentException::class)
    fun aRatingAboveFiveIsRefused() {
        app(5.5)
    }

    @Test(expected = IllegalArgumentException::class)
    fun aRatingBelowOneIsRefused() {
        app(0.5)
    }
}
