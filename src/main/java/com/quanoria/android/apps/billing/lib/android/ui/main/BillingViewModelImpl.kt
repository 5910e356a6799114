/*
 * Drives a subscription purchase screen by loading the annual and monthly offer bundle from the
 * shared billing controller into offersState and deriving the button, status and error-reporting
 * flows from it. The view model registers itself as a purchase listener at construction and
 * unregisters when cleared, so each purchase change reloads offers and, when premium is held,
 * thanks the user, tracks the purchase and publishes ad removal under the saved source name.
 * processingState, set by startProcessing and stopProcessing, also picks the plan: true means
 * monthly and false means annual, both in buttonFlow and in openBillingFlow. openBillingFlow does
 * nothing until offers have loaded successfully.
 */
package com.quanoria.android.apps.billing.lib.android.ui.main

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.res.billing.PurchaseStateListener
import billing.MSubscription as Subscription
import billing.MSubscriptionBundle as SubscriptionBundle
import com.android.billingclient.api.Purchase
import com.fenvinia.sensor.R
import com.quanoria.android.apps.base.ui.lib.android.util.combineState
import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl
import com.quanoria.android.apps.billing.lib.android.model.data.BillingError
import com.quanoria.android.apps.billing.lib.android.model.data.MSubscriptionState
import com.quanoria.android.apps.billing.lib.android.model.data.MSubscriptionType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import providers.ProviderHolder
import tracking.Helper

class BillingViewModelImpl(stateHandle: SavedStateHandle) : BillingViewModel(), PurchaseStateListener {

    val holder: ProviderHolder = ProviderHolder()
    val priceTexts = PriceTexts(context)
    val isPurchased: (Subscription) -> Boolean = { it.state == MSubscriptionState.Purchased }
    /**
     * Construction throws if the saved state has no sourceName entry, so the screen must be opened
     * with that argument.
     */
    val sourceNameState = MutableStateFlow(
        stateHandle.get<String>("sourceName")
            ?: throw IllegalArgumentException("Update library to version which supports sourceName")
    )
    /**
     * This is resolved on every access and throws while the controller singleton is unset, so the
     * init block needs it to exist before this view model is built.
     */
    private val billing: BillingControllerImpl
        get() = BillingControllerImpl.instance
            ?: throw IllegalArgumentException("Required value was null.")

    val offersState = MutableStateFlow<Result<SubscriptionBundle>?>(null)
    override val processingState = MutableStateFlow(false)

    /**
     * The result passes through unchanged, and a failure is also reported to handleLoadError when
     * it arrives.
     */
    override val offersFlow = viewModelScope.combineState(offersState) { result ->
        result?.onFailure { e -> handleLoadError(e) }
    }

    override val buttonFlow = viewModelScope.combineState(
        processingState, offersFlow
    ) { processing, offers ->
        val data = offers?.getOrNull() ?: return@combineState false
        val selected = if (processing) data.monthly else data.annual
        selected.state != MSubscriptionState.Purchased
    }

    /**
     * The status is null while loading and a failure when loading failed; otherwise it is true if
     * either plan is purchased.
     */
    override val statusFlow = viewModelScope.combineState(offersState) { result ->
        result?.map { data ->
            data.annual.state == MSubscriptionState.Purchased || data.monthly.state == MSubscriptionState.Purchased
        }
    }

    init {
        billing.purchaseListeners.add(this)
    }

    override fun onCleared() {
        billing.purchaseListeners.remove(this)
    }

    override fun onPurchaseStateChanged() {
        // The reload runs in a coroutine, so the premium check below does not wait for it.
        launch { loadOffers() }
        if (billing.hasPremium) {
            // Show toast
            sendMessage(purchaseMessageEvent, applicationContext.getString(R.string.thankYouForYourOrder))
            // Track
            Helper.trackPurchase(sourceNameState.value)
            // Publish
            val sourceName = sourceNameState.value
            holder.removeAds.publish { sourceName }
        }
    }

    override fun stopProcessing() {
        processingState.update { false }
    }

    override fun startProcessing() {
        processingState.update { true }
    }

    override fun resolveButtonClick() {
        launch { loadOffers() }
    }

    override fun restoreClick() {
        launch { billing.restorePurchases() }
    }

    private suspend fun loadOffers(): Result<SubscriptionBundle> {
        // Clearing the state first lets the derived flows show loading until the new result is
        // stored.
        offersState.update { null }
        return billing.getSubscriptionBundle().also { result ->
            if (result.isSuccess) Helper.updateFrom(
                result.getOrThrow().let { bundle ->
                    when (MSubscriptionState.Purchased) {
                        bundle.annual.state -> MSubscriptionType.Annual
                        bundle.monthly.state -> MSubscriptionType.Monthly
                        else -> null
                    }
                }
            )
        }.also { result ->
            offersState.update { result }
        }
    }

    override fun reloadData() {
        launch {
            loadOffers()
        }
    }

    private fun handleLoadError(e: Throwable) {
        // Only a BillingError with code 3 leads to the Play Store prompt; any other failure shows
        // the load-failure message together with the exception.
        if (!(e is BillingError && e.code == 3)) {
            sendMessage(
                failureEvent,
                applicationContext.getString(R.string.failedToLoadProducts) to e
            )
            return
        }
        // Prompt user to update the Play Store.
        sendMessage(
            playStoreUpdateEvent,
            applicationContext.getString(R.string.updatePlayStoreInfo)
        )
    }

    override fun openBillingFlow() {
        // This returns silently while offers are missing or failed.
        val data = offersState.value?.getOrNull() ?: return
        val selectedSubscription = if (processingState.value) data.monthly else data.annual
        // A purchased other subscription is passed on as the one to replace
        val notSelectedSubscription = if (processingState.value) data.annual else data.monthly
        if (selectedSubscription.state == MSubscriptionState.Purchased) {
            val offer = selectedSubscription.source
            // Without a stored purchase or its package name, the manage-subscription page is not
            // opened.
            val purchase: Purchase = offer.purchase ?: return
            val packageName = purchase.packageName ?: return
            val productId = offer.productDetails.productId
            // Url format: https://play.google.com/store/account/subscriptions?sku=<productId>&package=<packageName>
            Uri.parse("https://play.google.com/store/account/subscriptions?sku=$productId&package=$packageName")
                .also { uri ->
                    sendMessage(
                        intentEvent,
                        Intent().apply {
                            action = Intent.ACTION_VIEW
                            this.data = uri
                        }
                    )
                }
        } else {
            // If annual is selected while monthly is purchased, monthly is passed as the offer to
            // replace; if monthly is not purchased, null is passed.
            val oldOffer = notSelectedSubscription
                .takeIf { it.state == MSubscriptionState.Purchased }
                ?.source
            launch {
                billing.launchBillingFlow(selectedSubscription.source, oldOffer)
            }
        }
    }
}
