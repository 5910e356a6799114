/*
 * Binds an AppInfo recommendation entry to a list row. The image, name, description, open button
 * and rating views are looked up once at construction, and each bind fills in the texts and starts
 * a Coil image load over https. If that load fails, a SwitchLambda of kind 0 supplies a
 * placeholder drawable from this holder's image view. The open button is the only view returned
 * from clickableViews.
 */
package app.ui.components

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.adapter.BaseViewHolder
import coil3.Image
import coil3.load
import coil3.request.ImageRequest
import coil3.size.Scale
import coil3.size.ViewSizeResolver
import com.quanoria.android.apps.recommendation.lib.android.RecommendationIds
import com.quanoria.android.apps.recommendation.lib.android.RecommendationStrings
import com.quanoria.android.apps.recommendation.lib.android.more.AppInfo

class AppViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Each lookup is forced non-null with !!, so the inflated layout must contain all five ids or
     * construction throws.
     */
    val imageView: ImageView =
        view.findViewById(RecommendationIds.image)!!
    val nameView: TextView = view.findViewById(RecommendationIds.name)!!
    val descriptionView: TextView =
        view.findViewById(RecommendationIds.description)!!
    val openButton: Button = view.findViewById(RecommendationIds.openButton)!!
    val ratingView: TextView = view.findViewById(RecommendationIds.rating)!!

    @Suppress("UNCHECKED_CAST")
    override fun bind(item: Any?) {
        // The cast throws ClassCastException for any item that is not an AppInfo, including null.
        val appInfo: AppInfo = item as AppInfo
        descriptionView.text = appInfo.description
        nameView.text = appInfo.name
        val rating: Double? = appInfo.rating
        // A null rating shows the localized mNew string instead; a rating of 4.5 is shown through
        // Double.toString as 4.5.
        val ratingText: String =
            rating?.toString() ?: itemView.context.getString(RecommendationStrings.mNew)
        ratingView.text = ratingText
        // imageUrl is expected without a scheme; https is always prefixed.
        val url = "https://${appInfo.imageUrl}"
        imageView.load(url) {
            // The target size comes from the image view's own dimensions, and false means its
            // padding is not subtracted from that size.
            size(ViewSizeResolver(imageView, false))
            scale(Scale.FIT)
            // Falls back to the placeholder icon when loading fails
            error(SwitchLambda(this@AppViewHolder, 0) as (ImageRequest) -> Image?)
        }
    }

    override fun clickableViews(): Array<out View> {
        return arrayOf(openButton)
    }
}
