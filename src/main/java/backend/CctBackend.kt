package backend

import com.google.firebase.encoders.DataEncoder
import java.net.URL

/** The CCT transport backend: how long to wait for a response and how request bodies are written. */
class CctBackend(@JvmField val readTimeout: Int, @JvmField val dataEncoder: DataEncoder)

/** One upload: where it goes, its body, and the API key sent with it, if any. */
class HttpRequest(@JvmField val url: URL, @JvmField val requestBody: Any, @JvmField val apiKey: String?)

/** An upload's status code, the redirect target, and how long to wait before the next request. */
class HttpResponse(@JvmField val code: Int, @JvmField val redirectUrl: URL?, @JvmField val nextRequestWaitMillis: Long)
