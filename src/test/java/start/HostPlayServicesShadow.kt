package start

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host's Google Play services, as a phone has them (set for every test in robolectric.properties): Robolectric's
 * package manager holds no Google-signed com.google.android.gms, so without this the app's Play services check finds
 * none at every start and asks for them, which holds back the start actions after it.
 */
@Implements(GoogleApiAvailability::class, isInAndroidSdk = false)
class HostPlayServicesShadow {

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    /**
     * minApkVersion is ignored, and every version counts as present.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
}
