package app.util2

/** An analytics state placed by its sort order. */
class AnalyticsState(val sortOrder: Int)
