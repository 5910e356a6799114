/*
 * Shows a paywall screen: it inflates a data-bound layout tied to a view model, fills static text,
 * and embeds a child fragment that lists features. onCreateView must run before onInitView,
 * because the binding getter throws while the backing field is null, and the view model is read
 * through that binding. Clicks reach onViewClick, which logs an analytics action and then calls a
 * view-model method. onPreDestroy clears the binding, so binding and viewModel must not be touched
 * after it.
 */
package com.quanoria.android.apps.billing.lib.android.ui.main

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import com.quanoria.android.apps.base.ui.lib.android.fragment.BaseFragmentViewModel
import com.quanoria.android.apps.base.ui.lib.android.fragment.Navigation
import com.quanoria.android.apps.base.ui.lib.android.fragment.OrientationAware
import com.quanoria.android.apps.base.ui.lib.android.fragment.OrientationMode
import com.quanoria.android.apps.base.ui.lib.android.util.fragmentString
import com.quanoria.android.apps.billing.lib.android.model.core.BillingControllerImpl
import com.quanoria.android.apps.billing.lib.android.model.data.Icon
import com.quanoria.android.apps.billing.lib.android.model.data.MFeature
import com.quanoria.android.apps.billing.lib.android.ui.feature.BillingFeatureFragment
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import app.res.billing.BillingDrawables
import app.res.billing.BillingLayoutIds
import app.res.billing.BillingStrings
import app.res.billing.BillingViewIds
import app.ui.binding2.PaywallBinding
import app.billing.model.FeatureBundle
import analytics.Analytics

internal class BillingFragment : BaseFragmentViewModel<BillingViewModel>() {

    /**
     * This is resolved when the fragment is constructed, so a null controller instance throws
     * IllegalArgumentException at that point, not later on first use.
     */
    private val billingManager = requireNotNull(BillingControllerImpl.instance)

    override val source: OrientationAware
        get() = Navigation("BillingView", OrientationMode.SmallScreenPortrait, 2)

    private var _binding: PaywallBinding? = null
    /**
     * Throws if read before onCreateView assigns the field or after onPreDestroy clears it.
     */
    val binding: PaywallBinding get() = requireNotNull(_binding)

    /**
     * The view model is not held here; it is whatever onCreateView placed on the binding.
     */
    override val viewModel get() = requireNotNull(binding.viewModel)

    override fun onInitView(savedInstanceState: Bundle?) {
        // The fragment itself is the listener for all five views, and their ids are matched in
        // onViewClick.
        binding.restoreButton.setOnClickListener(this)
        binding.annualContainer.setOnClickListener(this)
        binding.monthlyContainer.setOnClickListener(this)
        binding.termsButton.setOnClickListener(this)
        binding.resolveButton.setOnClickListener(this)

        val cancelDetails = fragmentString(BillingStrings.cancelSubscriptionAnyTimeLong) + "\n" +
                fragmentString(BillingStrings.cancelFreeTrialDesc)

        binding.monthlyDescription.text = cancelDetails

        // The context used to build the legal links text.
        val context = requireContext()
        binding.failureText.apply {
            // The aAndB format string gets two anchor tags as arguments, and each link label is
            // itself a localized string. Flag 0 with null image getter and tag handler gives plain
            // legacy parsing.
            text = Html.fromHtml(
                context.getString(
                    BillingStrings.aAndB,
                    "<a href=\"https://apps.example/legal/terms/app\">${context.getString(BillingStrings.termsOfUse)}</a>",
                    "<a href=\"https://apps.example/legal/privacy/app\">${context.getString(
                        BillingStrings.privacyPolicy)}</a>"
                ),
                0,
                null,
                null
            )
            // Without this movement method the parsed anchors render as links but do not respond
            // to taps.
            movementMethod = LinkMovementMethod.getInstance()
            linksClickable = true
        }

        // This runs only on first creation; after recreation the child fragment manager restores
        // the existing child, so adding it again would stack a duplicate.
        if (savedInstanceState == null) childFragmentManager.commit {
            val localizedContext = requireNotNull(LifecycleManagerImpl.instance).localizedContext
            // The provider gets the localized context, so its feature texts match the remove-ads
            // text built below.
            val extraFeatures = when (val featureBundle = billingManager.provider(localizedContext)) {
                is FeatureBundle -> featureBundle.features
            }
            // The remove-ads entry always comes first. For example, a provider returning two
            // features yields a list of three.
            val features = buildList {
                add(
                    MFeature(
                        title = localizedContext.getString(BillingStrings.removeAds),
                        description = localizedContext.getString(BillingStrings.enjoyAppUninterrupted),
                        icon = Icon(BillingDrawables.ad_off_24px),
                    )
                )
                addAll(extraFeatures)
            }
            // The list travels in the arguments bundle under the key "features", and the child is
            // created by class so it can be recreated from those arguments.
            val (fragmentClass, args) = BillingFeatureFragment::class to bundleOf("features" to features)
            add(BillingViewIds.fragmentContainer, fragmentClass.java, args)
        }
    }

    override fun onPreDestroy() {
        _binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataBindingUtil.inflate<PaywallBinding>(
            inflater,
            BillingLayoutIds.billing_layout,
            container,
            false
        ).apply {
            // The viewModels delegate scopes the instance to this fragment, so it survives view
            // recreation.
            viewModel = viewModels<BillingViewModelImpl>().value
            // Using the view lifecycle stops LiveData observation by the binding once the view is
            // destroyed.
            lifecycleOwner = viewLifecycleOwner
        }

        return binding.root
    }

    /**
     * Ids that do not match a branch are ignored, and each branch logs before it acts.
     */
    override fun onViewClick(id: Int) {
        when (id) {
            BillingViewIds.resolveButton -> {
                logClick("BillingResolveButtonClick")
                viewModel.resolveButtonClick()
            }
            BillingViewIds.restoreButton -> {
                logClick("RestorePurchasesClick")
                viewModel.restoreClick()
            }
            BillingViewIds.annualContainer -> {
                logClick("AnnualPlanClick")
                viewModel.stopProcessing()
            }
            BillingViewIds.monthlyContainer -> {
                logClick("MonthlyPlanClick")
                viewModel.startProcessing()
            }
            BillingViewIds.purchaseButton -> {
                logClick("PurchaseClick")
                viewModel.openBillingFlow()
            }
        }
    }

    /**
     * Every action carries the same Screen attribute, so events from this screen can be grouped
     * together.
     */
    private fun logClick(action: String) = Analytics.trackingLib.logAction(action, mapOf("Screen" to "BillingView"))
}
