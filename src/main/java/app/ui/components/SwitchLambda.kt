/*
 * Packs many unrelated one-argument callbacks into a single function type. The constructor's kind
 * picks one branch of the when, receiver carries the object that branch acts on, and p is the
 * argument given at call time. Each branch casts receiver and p to the types it expects, so an
 * instance must be built with a kind that matches both what it captures and where it is invoked; a
 * mismatch throws ClassCastException. Side-effect branches return Unit, and the others return a
 * built value such as a placeholder image, a price state or a formatted string. Any kind not
 * matched explicitly, including negatives, falls to the map-entry formatter.
 */
package app.ui.components

import android.content.Context
import android.os.Build
import app.advert.AdRequestBuilder
import app.advert.addExtras
import app.advert.AdsException
import app.billing.model.Offer
import app.billing.model.SubscriptionBundle
import app.billingui.FeatureItem
import app.billingui.HeaderItem
import app.billingui.PriceState
import app.descriptors.Descriptor
import app.descriptors.DescriptorBuilder
import app.helpers.Helpers
import app.items.PickedItem
import app.logging.Logger
import app.nav.NavEntry
import app.navhost.EntryAction
import app.navhost.EntryRegistry
import app.picker.ResultObserver
import app.prefs.MutablePrefs
import app.prefs.PrefKey
import app.premium.PremiumFeature
import app.premium.PremiumFeatures
import app.premium.PremiumStrings
import app.products.ProductInfo
import app.res.DrawableRes
import app.res.StringResources
import app.serializers.SingletonSerializer
import app.settings.LaunchSettings
import app.storage.DatabaseConnection
import app.time.Timestamp
import app.util.AppUtils
import app.values.ValueHolder
import coil3.asImage
import com.android.billingclient.api.Purchase
import com.fenvinia.sensor.ui.AndroidApplication
import com.fenvinia.sensor.ui.screen.history.reportDetails.HistoryReportDetailsActivity
import com.fenvinia.sensor.ui.screen.users.UserAccessCallback
import com.fenvinia.sensor.ui.screen.users.UsersFragment
import com.quanoria.android.apps.ads.lib.android.base.AdManager
import com.quanoria.android.apps.ads.lib.android.data.AdFormat
import com.quanoria.android.apps.ads.lib.android.data.BannerMode
import com.quanoria.android.apps.ads.lib.android.main.AdvertViewerImpl2
import com.quanoria.android.apps.billing.lib.android.model.data.MFeature
import com.quanoria.android.apps.billing.lib.android.ui.feature.SavedStateFeatureViewModel
import com.quanoria.android.apps.billing.lib.android.ui.main.BillingViewModelImpl
import com.quanoria.android.apps.firebase.manager.lib.android.AppVersionStore
import com.quanoria.android.apps.firebase.manager.lib.android.UserPropertyManager
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import com.quanoria.android.apps.lifecycle.manager.lib.android.MemoryManagerImpl
import com.quanoria.android.apps.recommendation.lib.android.RecommendationDrawables
import com.quanoria.android.apps.recommendation.lib.android.feedback.FeedbackSheet
import com.quanoria.android.apps.recommendation.lib.android.more.MoreAppsPrefs
import com.google.firebase.crashlytics.KeyValueBuilder
import com.melralor.sensorsound.core.domain.audio.ZenbeTixCriteria
import java.time.Clock
import java.util.UUID
import kotlin.math.roundToLong

/**
 * Shared single-argument callback; [kind] selects which handler runs against [receiver].
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class SwitchLambda(val receiver: Any?, val kind: Int) : (Any?) -> Any? {
    /**
     * kind is fixed at construction, so one instance always runs the same branch on every call.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        // Error fallback for AppViewHolder's image request: the request in p is ignored, and the
        // 24px placeholder is returned as a Coil Image, or null when the drawable lookup gives
        // null.
        0 -> {
            val holder = receiver as AppViewHolder
            val drawable = AppUtils.getDrawableFor(holder.imageView.context, RecommendationDrawables.image_24px)
            drawable?.asImage()
        }
        // Applies a picked noise criteria to the report details screen, updates its summary to the
        // standard label, a colon and the criteria name, persists the choice, then sets peakData
        // to true.
        1 -> {
            val criteria = p as ZenbeTixCriteria
            val viewModel = (receiver as HistoryReportDetailsActivity).historyReportDetailsViewModel
            viewModel.criteria = criteria
            // postValue hands the update to the main thread, so observers may see it after this
            // call has returned.
            viewModel.summaryText.postValue(viewModel.textProvider.getString(StringResources.standard) + ": " + criteria.name)
            // The ordinal is stored, so reordering the ZenbeTixCriteria constants would
            // change which value a saved preference maps back to.
            viewModel.preferences.sharedPreferences.edit().putInt("noise_exposure_criteria", criteria.ordinal).apply()
            viewModel.peakData.postValue(true)
            Unit
        }
        2 -> EntryAction(0, receiver as EntryRegistry, p as NavEntry)
        3 -> {
            // Only the first picked item is forwarded; an empty list or a null first element
            // leaves the observer uncalled.
            val item = (p as List<*>).firstOrNull() as PickedItem?
            if (item != null) {
                (receiver as ResultObserver).onCompleted(item)
            }
            Unit
        }
        4 -> {
            // Builds premium features 2, 3 and 4 from their title and description strings, all
            // with the star icon; the receiver must be the application so getString can resolve
            // them.
            val context: Context = receiver as AndroidApplication
            PremiumFeatures(
                listOf(
                    PremiumFeature(
                        context.getString(StringResources.premium_feature_2),
                        context.getString(StringResources.premium_feature_2_desc),
                        DrawableRes.ic_star
                    ),
                    PremiumFeature(
                        context.getString(StringResources.premium_feature_3),
                        context.getString(StringResources.premium_feature_3_desc),
                        DrawableRes.ic_star
                    ),
                    PremiumFeature(
                        context.getString(StringResources.premium_feature_4),
                        context.getString(StringResources.premium_feature_4_desc),
                        DrawableRes.ic_star
                    )
                )
            )
        }
        5 -> {
            (p as DescriptorBuilder).annotations = (receiver as SingletonSerializer).annotations
            Unit
        }
        6 -> {
            // Describes element p of the descriptor as name and serialName: an element named id
            // whose descriptor's serialName is Id gives "id: Id".
            val index = p as Int
            val descriptor = receiver as Descriptor
            descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
        }
        7 -> {
            (receiver as app.merged.SlotHolder).C = p as DatabaseConnection
            Unit
        }
        8 -> (receiver as androidx.room.r_2).e(p as androidx.room.a_2)
        // Ignores p and returns the captured UUID, so every call yields the same value.
        9 -> receiver as UUID
        10 -> {
            // Opens the users dialog for user id p with the current users state; when the fragment
            // has no context, nothing is shown.
            val userId = p as Long
            val fragment = receiver as UsersFragment
            val context = fragment.context
            if (context != null) {
                Helpers.showUsersDialog(
                    context,
                    fragment.usersViewModel.usersState.current(),
                    UserAccessCallback(fragment, userId)
                )
            }
            Unit
        }
        11 -> {
            (receiver as AdManager).loadJob = null
            Unit
        }
        12 -> {
            val rewardedController = (receiver as AdvertViewerImpl2).rewardedController
            // p is the user's choice: true shows the rewarded ad, and false sends an AdsException
            // for the rewarded format through deliverResult without showing anything.
            if (p as Boolean) {
                rewardedController.showAd()
            } else {
                rewardedController.deliverResult(AdsException(AdFormat.RewardedAd, "User chose not to show rewarded"))
            }
            Unit
        }
        13 -> {
            val productDetails = p as ProductInfo
            // Each subscription offer of product p becomes an Offer paired with the first purchase
            // in the receiver list whose first product id equals this product's id, or with null
            // when none matches; a product without offer details yields an empty list.
            productDetails.subscriptionOfferDetails?.map { offer ->
                // Purchase whose first product matches this product, if any
                val purchase = (receiver as List<*>).find {
                    (it as Purchase).products.first() == productDetails.productId
                } as Purchase?
                Offer(productDetails, offer!!, purchase)
            } ?: emptyList<Offer>()
        }
        14 -> {
            val features = p as List<*>
            // The header title is the app name with a plus sign appended, so Notes gives Notes+,
            // and its subtitle is goAdFree; one FeatureItem per feature in p follows in the same
            // order; requireNotNull throws when no lifecycle manager instance is set.
            buildList<Any> {
                val lifecycleManager = requireNotNull(LifecycleManagerImpl.instance)
                add(
                    HeaderItem(
                        lifecycleManager.appName + "+",
                        (receiver as SavedStateFeatureViewModel).context.getString(PremiumStrings.goAdFree)
                    )
                )
                addAll(features.map { FeatureItem(it as MFeature) })
            }
        }
        15 -> {
            val viewModel = receiver as BillingViewModelImpl
            // A null Result and a failed Result both give a null bundle, which shows a dash in all
            // six texts and carries no bundle.
            val bundle = (p as Result<*>?)?.getOrNull() as SubscriptionBundle?
            val priceTexts = viewModel.priceTexts
            if (bundle == null) {
                PriceState("-", "-", "-", "-", "-", "-", null)
            } else {
                val monthly = bundle.monthly
                val monthlyText = priceTexts.formatPrice(monthly)
                val yearly = bundle.annual
                val yearlyText = priceTexts.formatPrice(yearly)
                val currency = yearly.currency
                val amountText = priceTexts.priceFormatter.format(yearly.price, currency)
                val context = priceTexts.context
                // The amount comes first, then the currency symbol, then a slash and the localized
                // year label.
                val perYearText = amountText + " " + currency.symbol + " / " + context.getString(PremiumStrings.yearCap)
                // Compares the yearly plan's price per month with the monthly plan's price: 10.0
                // monthly and 8.0 per month yearly give (1 - 0.8) * 100 = 20, which is rounded to
                // a whole number and formatted into savePrice.
                val savings = ((1.0 - yearly.priceMonthly / monthly.priceMonthly) * 100.0).roundToLong()
                val savingsText = context.getString(PremiumStrings.savePrice, savings)
                val monthlyPeriod = priceTexts.formatPeriod(monthly.before, monthly.after)
                val yearlyPeriod = priceTexts.formatPeriod(yearly.before, yearly.after)
                PriceState(monthlyText, yearlyText, perYearText, savingsText, monthlyPeriod, yearlyPeriod, bundle)
            }
        }
        16 -> {
            // Copies every receiver map entry into the Crashlytics key-value builder; keys and
            // values must be strings or the cast throws.
            val builder = p as KeyValueBuilder
            for ((name, value) in receiver as Map<*, *>) {
                builder.key(name as String, value as String)
            }
            Unit
        }
        17 -> {
            val preferences = p as MutablePrefs
            val versionKey = (receiver as AppVersionStore).versionKey
            val context = requireNotNull(LifecycleManagerImpl.instance).context
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // longVersionCode is read from API 28 on, and older devices fall back to the int
            // versionCode widened to Long; the code is stored as a decimal string under the
            // store's version key.
            val versionCode =
                if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
            preferences.set(versionKey, versionCode.toString())
            Unit
        }
        18 -> {
            val preferences = p as MutablePrefs
            val manager = receiver as UserPropertyManager
            // Writes null for the storage key of each name in naughtyKeys.
            for (name in manager.naughtyKeys) {
                preferences.set(manager.getStorage(name), null)
            }
            Unit
        }
        19 -> {
            (p as MutablePrefs).set((receiver as LaunchSettings).firstLaunchKey as PrefKey, false)
            Unit
        }
        20 -> {
            (p as MutablePrefs).set(receiver as PrefKey, Timestamp(Clock.systemUTC().instant()).toEpochMillis())
            Unit
        }
        21 -> {
            // Logs the end of app start and clears the last started activity; p is ignored.
            Logger.instance.log("halo_lifecycle_lib", "Finished app start")
            (receiver as LifecycleManagerImpl).lastStartedActivity = null
            Unit
        }
        22 -> {
            (receiver as MemoryManagerImpl).job = null
            Unit
        }
        23 -> {
            if (p as Boolean) {
                val sheet = receiver as FeedbackSheet
                // The result is stored only when p is true. False does nothing.
                sheet.handleResult(true)
                // Dismissal is wrapped in runCatching, so an exception from dismiss is swallowed
                // after the result has already been handled.
                runCatching { sheet.dismiss() }
            }
            Unit
        }
        24 -> {
            (p as MutablePrefs).set(MoreAppsPrefs.lastShownKey, (receiver as Timestamp).toEpochMillis())
            Unit
        }
        // Like kind 9, ignores p and returns the receiver unchanged.
        25 -> receiver as ValueHolder
        26 -> {
            val request = p as AdRequestBuilder
            // Only the Collapsible banner mode adds the collapsible extra set to top; other modes
            // leave the request as it was.
            if ((receiver as BannerMode) == BannerMode.Collapsible) {
                request.addExtras(Helpers.extrasOf(Pair("collapsible", "top")))
            }
            Unit
        }
        // Formats one element of a collection's string form; an element that is the collection
        // itself prints as a placeholder, so a self-containing collection does not recurse without
        // end.
        27 -> if (p === receiver) "(this Collection)" else p.toString()
        else -> {
            // Renders a map entry as key=value, replacing a key or value identical to the receiver
            // map with "(this Map)": a map holding itself under a renders that entry as a=(this
            // Map).
            val entry = p as Map.Entry<*, *>
            val key = entry.key
            val keyText = if (key === receiver) "(this Map)" else key.toString()
            val value = entry.value
            keyText + "=" + (if (value !== receiver) value.toString() else "(this Map)")
        }
    }
}
