/*
 * Handles the buttons of the block screen with one listener class, choosing the branch by the
 * action code given at construction. Every click first logs its event to the tracking library. The
 * follow-up step then works through the owning BlockUserFragment, so it does nothing when the
 * fragment is no longer attached to an activity.
 */
package com.quanoria.android.apps.ads.lib.android.blocker;

import actions.PremiumClickAction;

import analytics.Analytics;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quanoria.android.apps.ads.lib.android.helpers.AdvertHelper;
import com.quanoria.android.apps.base.ui.lib.android.util.ExtensionsKtKt;
import com.quanoria.android.apps.base.ui.lib.android.util.FragmentStringKt;

import resources.StringResources;

public final class BlockerClickListener implements View.OnClickListener {
    public final BlockUserFragment fragment;

    /**
     * The action code picks the button: 0 is consent, 1 is premium, and any other value is
     * contact.
     */
    public BlockerClickListener(BlockUserFragment blockUserFragment, int i) {
        this.action = i;
        this.fragment = blockUserFragment;
    }
    @Override
    public final void onClick(View v) {
        final BlockUserFragment this$0 = this.fragment;
        switch (action) {
            case 0:
                Analytics.Companion.getTrackingLib().logEvent("UnblockConsentClick");
                FragmentActivity activity = this$0.getActivity();
                // getActivity is null once the fragment is detached, and the click is then only
                // logged.
                if (activity != null) {
                    this$0.showTracking(activity);
                }
                break;
            case 1:
                Analytics.Companion.getTrackingLib().logEvent("UnblockPremiumClick");
                AdvertHelper advertHelper = AdvertHelper.INSTANCE;
                PremiumClickAction premiumAction = AdvertHelper.requireConfig().getConfig().getOpenPremiumCallback();
                // Without a premium callback in the config, a message tells the user that no
                // premium option exists.
                if (premiumAction != null) {
                    FragmentActivity activity2 = this$0.getActivity();
                    if (activity2 != null) {
                        premiumAction.invoke(activity2);
                    }
                } else {
                    ExtensionsKtKt.showInfoMessage(this$0, FragmentStringKt.getFragmentString(this$0, StringResources.noPremiumOptionForThisApp));
                }
                break;
            default:
                Analytics.Companion.getTrackingLib().logEvent("UnblockContactClick");
                // Neither a title nor a result callback is passed.
                ExtensionsKtKt.sendUserDataIntent(this$0, null, null);
                break;
        }
    }

    public final int action;
}
