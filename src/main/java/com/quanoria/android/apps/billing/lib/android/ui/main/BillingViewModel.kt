package com.quanoria.android.apps.billing.lib.android.ui.main

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.res.billing.BillingStrings
import app.ui.state.PaywallState
import billing.MSubscription
import billing.MSubscriptionBundle
import com.quanoria.android.apps.base.ui.lib.android.fragment.BaseViewModel
import com.quanoria.android.apps.billing.lib.android.model.data.BillingError
import com.quanoria.android.apps.billing.lib.android.model.data.MSubscriptionState
import java.text.NumberFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The paywall's view model as PaywallBinding reads it: the plans' texts and badges are derived
 * from the offers that the implementation loads.
 */
abstract class BillingViewModel : BaseViewModel() {
    /** True while the monthly plan is the chosen one, false for the annual plan. */
    abstract val processingState: MutableStateFlow<Boolean>

    /** The last loaded plans; null while loading. */
    abstract val offersFlow: StateFlow<Result<MSubscriptionBundle>?>

    /** Whether the purchase button may start a purchase of the chosen plan. */
    abstract val buttonFlow: StateFlow<Boolean>

    /** Whether any plan is held; null while loading. */
    abstract val statusFlow: StateFlow<Result<Boolean>?>

    /**
     * Subclasses do the work; this class only derives texts and badges from offersFlow.
     */
    abstract fun stopProcessing()
    abstract fun startProcessing()
    abstract fun resolveButtonClick()
    abstract fun restoreClick()
    abstract fun reloadData()
    abstract fun openBillingFlow()

    /** The plans load when the screen is ready. */
    override fun onReady() = reloadData()

    /**
     * The same flow as processingState, where true means the monthly plan.
     */
    val isMonthlySelected: StateFlow<Boolean> get() = processingState

    /**
     * lazy because offersFlow is abstract and the subclass has not set it yet while this base
     * class is being constructed.
     */
    val paywallState: StateFlow<PaywallState> by lazy {
        offersFlow.map { result ->
            val bundle = result?.getOrNull()
            // All four fields stay null while loading or after a failed load.
            PaywallState(
                monthlyTitle = title(BillingStrings.monthly, bundle?.monthly),
                monthlyPrice = bundle?.monthly?.let { price(BillingStrings.perMonth, it.price, it) },
                annualTitle = title(BillingStrings.annual, bundle?.annual),
                annualPrice = bundle?.annual?.let { price(BillingStrings.perYear, it.price, it) },
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, PaywallState(null, null, null, null))
    }

    /** The held plan wears its badge. */
    val isAnnualBadgeVisible: StateFlow<Boolean> by lazy { badge { it.annual } }

    /**
     * Like the annual badge, false until the plans load.
     */
    val monthlyBadgeVisible: StateFlow<Boolean> by lazy { badge { it.monthly } }

    /** A failed load offers a retry, or the Play Store update when billing is unavailable (3). */
    val resolveButtonText: StateFlow<String> by lazy {
        offersFlow.map { result ->
            val e = result?.exceptionOrNull()
            // Any other error, or no error, shows the try-again text.
            context.getString(if (e is BillingError && e.code == 3) BillingStrings.updatePlayStore else BillingStrings.tryAgain)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, context.getString(BillingStrings.tryAgain))
    }

    /**
     * False while loading or after a failure, so a badge shows only for a held plan.
     */
    private fun badge(plan: (MSubscriptionBundle) -> MSubscription): StateFlow<Boolean> =
        offersFlow.map { result -> result?.getOrNull()?.let { plan(it).state == MSubscriptionState.Purchased } == true }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private fun title(nameId: Int, plan: MSubscription?): String {
        val name = context.getString(nameId)
        // The trial line appears only while the trial can still be taken. A held plan or zero days
        // shows the plain name.
        if (plan == null || plan.numberOfFreeTrialDays == 0 || plan.state != MSubscriptionState.FreeTrialAvailable) return name
        return name + "\n" + context.getString(BillingStrings.freeTrialDays, plan.numberOfFreeTrialDays)
    }

    private fun price(formatId: Int, amount: Double, plan: MSubscription): String {
        // Formatted for the device locale in the plan's currency, so 29.99 USD can read "$29.99".
        val format = NumberFormat.getCurrencyInstance().apply { currency = plan.currency }
        return context.getString(formatId, format.format(amount))
    }

    /** A purchase message for the user, shown as a success message. */
    protected val purchaseMessageEvent: MutableSharedFlow<String> get() = navigationEvents

    /** A failure as (message, error), shown in the error dialog. */
    protected val failureEvent: MutableSharedFlow<Pair<String, Throwable>> get() = sideEffects

    /** The Play Store update prompt, shown as an info message. */
    protected val playStoreUpdateEvent: MutableSharedFlow<String> get() = backEvents

    /** An intent that the screen starts. */
    protected val intentEvent: MutableSharedFlow<Intent> get() = resultEvents

    protected val applicationContext: Context get() = context

    protected fun <T> sendMessage(event: MutableSharedFlow<T>, value: T) = event.mEmit(value)

    /**
     * The block runs in viewModelScope and is cancelled when the view model is cleared.
     */
    protected fun launch(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch(block = block)
    }
}
