/*
 * Binds the paywall view model's five StateFlows to the paywall views. Each flow is observed under
 * its own local field id. An emission arrives in onFieldChange, which sets that flow's dirty bit.
 * executeBindings later takes and clears the bits, re-reads and re-registers only the flows whose
 * bits are set, and pushes texts, badge visibility, container backgrounds and the resolve button
 * label to the views. invalidateAll sets bit 0x40, which every mask in executeBindings includes,
 * so it forces a full bind, including the font weights. The dirty bits are the shared state, and
 * they are guarded by synchronizing on the binding.
 */
package app.ui.binding2;

import app.util.AppUtils;

import app.res.billing.BillingDrawables;
import app.res.billing.BillingViewIds;
import app.ui.state.PaywallState;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.quanoria.android.apps.billing.lib.android.ui.main.BillingViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import kotlinx.coroutines.flow.StateFlow;

public final class PaywallBindingImpl extends PaywallBinding {
    /**
     * Maps layout view ids to binding slots 10 to 22 for views that are found by id during view
     * lookup.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(BillingViewIds.centerGuideline, 10);
        sViewsWithIds.put(BillingViewIds.fragmentContainer, 11);
        sViewsWithIds.put(BillingViewIds.cancelAnyTime, 12);
        sViewsWithIds.put(BillingViewIds.monthlyTitle, 13);
        sViewsWithIds.put(BillingViewIds.annualContainerLine, 14);
        sViewsWithIds.put(BillingViewIds.annualTitle, 15);
        sViewsWithIds.put(BillingViewIds.restoreButton, 16);
        sViewsWithIds.put(BillingViewIds.termsText, 17);
        sViewsWithIds.put(BillingViewIds.priceReductionContainer, 18);
        sViewsWithIds.put(BillingViewIds.failureContainerGuideline, 19);
        sViewsWithIds.put(BillingViewIds.failureText, 20);
        sViewsWithIds.put(BillingViewIds.resolveButton, 21);
        sViewsWithIds.put(BillingViewIds.loader, 22);
    }
    /**
     * Bits 0x1, 0x2, 0x4, 0x8 and 0x10 mark the paywall-state, annual-badge, monthly-badge,
     * monthly-selected and resolve-text flows, and 0x40 marks a full rebind. Guarded by the
     * binding's monitor.
     */
    public long dirtyFlags;

    public PaywallBindingImpl(View root, ConstraintLayout annualContainer, MaterialTextView monthlyTitle,
            MaterialTextView monthlyPrice, MaterialTextView monthlyDescription, ConstraintLayout annualBadge,
            ConstraintLayout monthlyBadge, ConstraintLayout monthlyContainer, MaterialTextView annualTitle,
            MaterialTextView annualPrice, MaterialButton resolveButton, MaterialButton restoreButton,
            MaterialButton termsButton, ConstraintLayout priceReductionContainer, MaterialTextView failureText) {
        super(root, annualContainer, monthlyTitle, monthlyPrice, monthlyDescription, annualBadge, monthlyBadge,
                monthlyContainer, annualTitle, annualPrice, resolveButton, restoreButton, termsButton,
                priceReductionContainer, failureText);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the flow was registered under in executeBindings; ids outside 0
        // to 4 report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPaywallState((StateFlow) object, fieldId);
            case 1 :
                return onChangeViewModelIsAnnualBadgeVisible((StateFlow) object, fieldId);
            case 2 :
                return onChangeViewModelMonthlyBadgeVisible((StateFlow) object, fieldId);
            case 3 :
                return onChangeViewModelIsMonthlySelected((StateFlow) object, fieldId);
            case 4 :
                return onChangeViewModelResolveButtonText((StateFlow) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPaywallState(StateFlow object, int fieldId) {
                // Only fieldId 0 counts as a change of the flow's value; returning true tells the
                // base class that a rebind is needed.
                if (fieldId == 0) {
                    synchronized (this) {
                            this.dirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
    }
    private boolean onChangeViewModelIsAnnualBadgeVisible(StateFlow object, int fieldId) {
                if (fieldId == 0) {
                    synchronized (this) {
                            this.dirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
    }
    private boolean onChangeViewModelMonthlyBadgeVisible(StateFlow object, int fieldId) {
                if (fieldId == 0) {
                    synchronized (this) {
                            this.dirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
    }
    private boolean onChangeViewModelIsMonthlySelected(StateFlow object, int fieldId) {
                if (fieldId == 0) {
                    synchronized (this) {
                            this.dirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
    }
    private boolean onChangeViewModelResolveButtonText(StateFlow object, int fieldId) {
                if (fieldId == 0) {
                    synchronized (this) {
                            this.dirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Bits are copied and cleared in one locked step, so a change that lands while the views
        // are being updated sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BillingViewModel viewModel = this.viewModel;
        // A text stays null when its flow, its value or the view model is missing, and that null
        // is then pushed to the view.
        String annualTitleText = null;
        String monthlyTitleText = null;
        String monthlyPriceText = null;
        String annualPriceText = null;
        String resolveButtonText = null;
        int annualBadgeVisibility = 0;
        int monthlyBadgeVisibility = 0;
        Drawable monthlyContainerBackground = null;
        Drawable annualContainerBackground = null;
        // 0x7f covers every flow bit plus 0x20 and 0x40; when none of them is set, no flow is
        // read.
        if ((dirtyFlags & 0x7fL) != 0L) {
            // 0x61 is the paywall-state bit 0x1 plus 0x20 and 0x40; each later mask likewise pairs
            // one flow bit with those two.
            if ((dirtyFlags & 0x61L) != 0L) {
                StateFlow viewModelPaywallState = viewModel != null ? viewModel.getPaywallState() : null;
                // Registers this flow under slot 0, replacing the previous one, or clears the slot
                // when the flow is null, so later emissions come back through onFieldChange with
                // id 0.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelPaywallState);
                PaywallState paywallState = viewModelPaywallState != null
                        ? (PaywallState) viewModelPaywallState.getValue() : null;
                if (paywallState != null) {
                    monthlyPriceText = paywallState.monthlyPrice;
                    annualTitleText = paywallState.annualTitle;
                    monthlyTitleText = paywallState.monthlyTitle;
                    annualPriceText = paywallState.annualPrice;
                }
            }

            long annualBadgeDirty = dirtyFlags & 0x62L;
            if (annualBadgeDirty != 0L) {
                StateFlow viewModelIsAnnualBadgeVisible = viewModel != null ? viewModel.isAnnualBadgeVisible() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelIsAnnualBadgeVisible);
                // safeUnbox turns a null Boolean into false, so a missing view model or an empty
                // flow value hides the badge.
                boolean annualBadgeVisible = ViewDataBinding.safeUnbox(viewModelIsAnnualBadgeVisible != null
                        ? (Boolean) viewModelIsAnnualBadgeVisible.getValue() : null);
                if (annualBadgeDirty != 0L) {
                    dirtyFlags |= annualBadgeVisible ? 0x4000L : 0x2000L;
                }
                // GONE rather than INVISIBLE, so a hidden badge also gives up its space in the
                // layout.
                annualBadgeVisibility = annualBadgeVisible ? View.VISIBLE : View.GONE;
            }

            long monthlyBadgeDirty = dirtyFlags & 0x64L;
            if (monthlyBadgeDirty != 0L) {
                StateFlow viewModelMonthlyBadgeVisible = viewModel != null ? viewModel.getMonthlyBadgeVisible() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, viewModelMonthlyBadgeVisible);
                boolean monthlyBadgeVisible = ViewDataBinding.safeUnbox(viewModelMonthlyBadgeVisible != null
                        ? (Boolean) viewModelMonthlyBadgeVisible.getValue() : null);
                if (monthlyBadgeDirty != 0L) {
                    dirtyFlags |= monthlyBadgeVisible ? 0x400L : 0x200L;
                }
                monthlyBadgeVisibility = monthlyBadgeVisible ? View.VISIBLE : View.GONE;
            }

            long monthlySelectedDirty = dirtyFlags & 0x68L;
            if (monthlySelectedDirty != 0L) {
                // With a null view model or a null value, monthlySelected is false and the annual
                // container is drawn as the selected one.
                StateFlow viewModelIsMonthlySelected = viewModel != null ? viewModel.isMonthlySelected() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelIsMonthlySelected);
                boolean monthlySelected = ViewDataBinding.safeUnbox(viewModelIsMonthlySelected != null
                        ? (Boolean) viewModelIsMonthlySelected.getValue() : null);
                if (monthlySelectedDirty != 0L) {
                    dirtyFlags |= monthlySelected ? 0x1100L : 0x880L;
                }
                // The selected plan gets the highlighted background, the other one the plain background.
                monthlyContainerBackground = AppUtils.getDrawableFor(monthlyContainer.getContext(),
                        monthlySelected ? BillingDrawables.billing_selected_background
                                : BillingDrawables.billing_not_selected_background);
                annualContainerBackground = AppUtils.getDrawableFor(annualContainer.getContext(),
                        monthlySelected ? BillingDrawables.billing_not_selected_background
                                : BillingDrawables.billing_selected_background);
            }

            if ((dirtyFlags & 0x70L) != 0L) {
                StateFlow viewModelResolveButtonText = viewModel != null ? viewModel.getResolveButtonText() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewModelResolveButtonText);
                // A null flow leaves the label text null; a non-null flow's value is cast to
                // String as it is.
                if (viewModelResolveButtonText != null) {
                    resolveButtonText = (String) viewModelResolveButtonText.getValue();
                }
            }
        }
        // Backgrounds are applied whenever the monthly-selected bit or a full rebind is pending,
        // using the drawables computed above.
        if ((dirtyFlags & 0x68L) != 0L) {
            this.annualContainer.setBackground(annualContainerBackground);
            this.monthlyContainer.setBackground(monthlyContainerBackground);
        }
        // Only a full rebind (0x40) sets the weights, so they are applied after invalidateAll and
        // not on every flow change.
        if ((dirtyFlags & 0x40L) != 0L) {
            setFontWeight(this.monthlyTitle, 600);
            setFontWeight(this.monthlyPrice, 900);
            setFontWeight(this.annualTitle, 900);
        }
        // Example: the paywall state emits and sets 0x1. Then 0x1 & 0x61 is nonzero, so all four
        // title and price texts are set, while the badge, background and button masks miss and
        // those views keep their values.
        if ((dirtyFlags & 0x61L) != 0L) {
            TextViewBindingAdapter.setText(this.monthlyTitle, monthlyTitleText);
            TextViewBindingAdapter.setText(this.monthlyPrice, monthlyPriceText);
            TextViewBindingAdapter.setText(this.annualTitle, annualTitleText);
            TextViewBindingAdapter.setText(this.annualPrice, annualPriceText);
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            this.annualBadge.setVisibility(annualBadgeVisibility);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            this.monthlyBadge.setVisibility(monthlyBadgeVisibility);
        }
        if ((dirtyFlags & 0x70L) != 0L) {
            TextViewBindingAdapter.setText(this.resolveButton, resolveButtonText);
        }
    }

    /** ViewDataBinding's view lookup, for the module's binder mapper. */
    public static Object[] mapViews(View root, int count, SparseIntArray viewsWithIds) {
        // count sizes the returned array, so it must exceed the largest slot in the map (22); each
        // mapped view is placed at its slot index.
        return mapBindings(null, root, count, null, viewsWithIds);
    }

    /** The title and price texts' font weight (600 semi-bold, 900 black), from API 28. */
    private static void setFontWeight(TextView view, int weight) {
        // Below API 28 the view keeps its current typeface unchanged, since the Typeface.create
        // overload that takes a weight needs API 28.
        if (Build.VERSION.SDK_INT >= 28) {
            // Builds on the view's current typeface so only the weight changes, and passes false
            // to keep the text upright.
            view.setTypeface(Typeface.create(view.getTypeface(), weight, false));
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x40 alone; that bit matches every mask, so the next
            // pass re-reads all flows and re-registers them.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variables are accepted by id; the view model is set through the inherited field.
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one set by onFieldChange, means a bind is still owed.
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
}
