/*
 * Produces a FetchResult by suspending, and may yield null instead.
 */
package app.fetch

interface Fetcher {
    suspend fun fetch(): FetchResult?
}
