package converter

/** The Gson converter factory, under the name the accounts API provider uses. */
typealias JsonConverterFactory = app.net.json.GsonConverterFactory
