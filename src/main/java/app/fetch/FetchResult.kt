package app.fetch

/**
 * The outcome of a [Fetcher]: an image ready to use or data still to be decoded.
 */
interface FetchResult
