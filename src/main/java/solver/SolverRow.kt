package solver

/** One row of the layout solver with the strength of each of its nine levels. */
class SolverRow {
    /**
     * Nine entries, one per level, all starting at 0.
     */
    val strengths = FloatArray(9)
}
