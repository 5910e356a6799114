/*
 * Downloads the text at a URL on the IO dispatcher, reads it as UTF-8 and decodes it into a list
 * of ApiAppInfo with the manager's json; network and parse errors reach the caller.
 */
package com.quanoria.android.apps.recommendation.lib.android.more

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import java.net.URL

internal suspend fun MoreAppsDataManagerImpl.fetchApiAppsInfo(url: String) =
    withContext(Dispatchers.IO) {
        json.decodeFromString(
            ListSerializer(ApiAppInfo.serializer()),
            URL(url).openStream().use { it.readBytes().toString(Charsets.UTF_8) }
        )
    }
