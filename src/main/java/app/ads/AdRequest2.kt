package app.ads

/**
 * Outcome of asking for a full-screen ad: shown (AdResult), failed (FailedToShow) or not shown (NotShown).
 */
sealed interface AdRequest2
