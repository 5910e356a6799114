package datasource

/** Maps a bodiless answer (a delete) to the id the call was about. */
class ResultMapper(val id: Long) : (Any?) -> Long {
    /**
     * The body is ignored, so any answer, even null, maps to id.
     */
    override fun invoke(body: Any?): Long = id
}
