package api

import app.preferences2.DeviceStore
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Builds the Retrofit instance of the backend: prepare() first, then set the client, the
 * converter factories and the base URL (a setting, see DeviceStore.backendUrl), then build().
 */
class ApiBuilder(val timeoutSeconds: Int) {
    var baseUrl: String = DeviceStore.DEFAULT_BACKEND_URL
    var client: OkHttpClient? = null
    val converterFactories: MutableList<Converter.Factory> = ArrayList()
    private var builder: Retrofit.Builder? = null

    fun prepare() {
        builder = Retrofit.Builder()
    }

    fun build(): Retrofit {
        // Calling build() before prepare() throws IllegalArgumentException.
        val retrofit = requireNotNull(builder) { "prepare() was not called" }
        val timeout = timeoutSeconds.toLong()
        retrofit.baseUrl(baseUrl)
        // newBuilder keeps the given client's settings and replaces only its two timeouts. For
        // example, 30 gives 30-second connect and read timeouts.
        retrofit.client(
            (client ?: OkHttpClient()).newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build()
        )
        // Retrofit tries the factories in the order they are added here.
        converterFactories.forEach { retrofit.addConverterFactory(it) }
        return retrofit.build()
    }
}
