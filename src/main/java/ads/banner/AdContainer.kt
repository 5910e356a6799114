/*
 * Groups a banner placement's id, host layout, activity and banner mode, with a static-size flag
 * that defaults to true.
 */
package ads.banner

import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.quanoria.android.apps.ads.lib.android.data.BannerMode

data class AdContainer(
    val id: String,
    val container: RelativeLayout,
    val activity: FragmentActivity,
    val staticSize: Boolean = true,
    val bannerMode: BannerMode,
)
