/*
 * Connects the four billing layouts to their binding classes for Android data binding. A static
 * table turns each layout resource id into a local code from 1 to 4. getDataBinder looks up that
 * code and checks that the root view's tag names the expected layout. It then collects the
 * layout's views through mapBindings, builds the matching binding, stores it on the root view
 * under ViewIds.dataBinding and returns it. Ids missing from the table give null, so the framework
 * can try other mappers, such as the one returned by collectDependencies.
 */
package com.quanoria.android.apps.billing.lib.android;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.id.ViewIds;
import app.ui.binding2.FeatureDataItemBinding;
import app.ui.binding2.ListItemBinding;
import app.ui.binding2.PaywallBindingImpl;
import app.ui.binding2.PriceBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import app.dispatch2.CodeHelpers;

import java.util.ArrayList;
import java.util.List;

import app.res.billing.BillingLayoutIds;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder reads 0 as "not one of these layouts".
     */
    private static final int LAYOUT_BILLINGFEATUREDATAITEM = 1;
    private static final int LAYOUT_BILLINGFEATUREHEADERITEM = 2;
    private static final int LAYOUT_BILLINGFEATURELAYOUT = 3;
    private static final int LAYOUT_BILLINGLAYOUT = 4;
    /**
     * Maps layout resource id to local code. It is filled once in the static block and read by
     * both getDataBinder overloads; the capacity of 4 matches its four entries.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(4);

    static {
        SparseIntArray sparseIntArray = layoutIds;
        sparseIntArray.put(BillingLayoutIds.billing_feature_data_item, LAYOUT_BILLINGFEATUREDATAITEM);
        sparseIntArray.put(BillingLayoutIds.billing_feature_header_item, LAYOUT_BILLINGFEATUREHEADERITEM);
        sparseIntArray.put(BillingLayoutIds.billing_feature_layout, LAYOUT_BILLINGFEATURELAYOUT);
        sparseIntArray.put(BillingLayoutIds.billing_layout, LAYOUT_BILLINGLAYOUT);
    }

    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        // The list is sized for its one entry. Returning the base adapters mapper lets the data
        // binding library consult that mapper as well as this one.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View v, int layoutId) {
        // An id missing from the table comes back as 0, so an unrelated layout skips the switch
        // and reaches the final return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // A root without a tag cannot be matched to a layout string, so the method throws
            // instead of returning null.
            Object tag = v.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_BILLINGFEATUREDATAITEM:
                    // The tag must name exactly this layout with the _0 suffix. Any other tag,
                    // including another billing layout's, reaches the IllegalArgumentException
                    // below.
                    if ("layout/billing_feature_data_item_0".equals(tag)) {
                        // Asks for 7 slots, so indices 0 to 6 are valid. Each cast below assumes
                        // the view at that index has that type; a mismatch throws
                        // ClassCastException.
                        Object[] bindings = mapBindings(v, 7, FeatureDataItemBinding.includes);
                        Barrier cryptoPrefixSpacer = (Barrier) bindings[5];
                        Space cryptoSuffixSpacer = (Space) bindings[6];
                        MaterialTextView cryptoTitle = (MaterialTextView) bindings[3];
                        ImageView imageView = (ImageView) bindings[1];
                        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[4];
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) bindings[0];
                        MaterialTextView cryptoSubtitle = (MaterialTextView) bindings[2];
                        // The constructor receives the root v first, followed by four of the found
                        // views.
                        FeatureDataItemBinding fdib = new FeatureDataItemBinding(v, cryptoTitle, imageView, constraintLayout2, cryptoSubtitle);
                        // The flags go to -1 (every bit set) first, then to the single bit 2 under
                        // the binding's own lock, and then invalidateAll runs. Writing inside
                        // synchronized makes the value visible to another thread that locks the
                        // same binding before reading it.
                        fdib.dirtyFlags = -1L;
                        // The child views' plain tags are cleared after mapBindings has read them.
                        // The root keeps its layout tag and gets the binding under the separate
                        // keyed tag.
                        fdib.titleText.setTag(null);
                        fdib.iconImage.setTag(null);
                        fdib.headerContainer.setTag(null);
                        fdib.subtitleText.setTag(null);
                        // Stored under this key, the binding can be reached again from the root
                        // view alone.
                        v.setTag(ViewIds.dataBinding, fdib);
                        synchronized (fdib) {
                            fdib.dirtyFlags = 2L;
                        }
                        fdib.invalidateAll();
                        return fdib;
                    }
                    // Reached when the root's tag is not this layout's string; the message carries
                    // the received tag.
                    throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for billing_feature_data_item is invalid. Received: "));
                case LAYOUT_BILLINGFEATUREHEADERITEM:
                    if ("layout/billing_feature_header_item_0".equals(tag)) {
                        // Unlike the other three layouts, this one passes null instead of an id
                        // table; indices 0 to 2 are valid.
                        Object[] bindings2 = mapBindings(v, 3, null);
                        MaterialTextView cryptoTitle2 = (MaterialTextView) bindings2[2];
                        ConstraintLayout constraintLayout3 = (ConstraintLayout) bindings2[0];
                        MaterialTextView cryptoSubtitle2 = (MaterialTextView) bindings2[1];
                        PriceBinding priceBinding = new PriceBinding(v, cryptoTitle2, constraintLayout3, cryptoSubtitle2);
                        // Same flag sequence as the data item case: -1, then 2 under the lock,
                        // then invalidateAll.
                        priceBinding.dirtyFlags = -1L;
                        priceBinding.monthlyLabel.setTag(null);
                        priceBinding.priceContainer.setTag(null);
                        priceBinding.annualLabel.setTag(null);
                        v.setTag(ViewIds.dataBinding, priceBinding);
                        synchronized (priceBinding) {
                            priceBinding.dirtyFlags = 2L;
                        }
                        priceBinding.invalidateAll();
                        return priceBinding;
                    }
                    throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for billing_feature_header_item is invalid. Received: "));
                case LAYOUT_BILLINGFEATURELAYOUT:
                    if ("layout/billing_feature_layout_0".equals(tag)) {
                        // Two slots: index 0 is a ConstraintLayout and index 1 a RecyclerView.
                        Object[] bindings3 = mapBindings(v, 2, ListItemBinding.sViewsWithIds);
                        RecyclerView layoutCommons = (RecyclerView) bindings3[1];
                        ConstraintLayout cryptoAddressGroup = (ConstraintLayout) bindings3[0];
                        ListItemBinding listItemBinding = new ListItemBinding(v, layoutCommons, cryptoAddressGroup);
                        listItemBinding.dirtyFlags = -1L;
                        listItemBinding.itemList.setTag(null);
                        v.setTag(ViewIds.dataBinding, listItemBinding);
                        synchronized (listItemBinding) {
                            listItemBinding.dirtyFlags = 2L;
                        }
                        listItemBinding.invalidateAll();
                        return listItemBinding;
                    }
                    throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for billing_feature_layout is invalid. Received: "));
                case LAYOUT_BILLINGLAYOUT:
                    if ("layout/billing_layout_0".equals(tag)) {
                        // The largest layout, with 23 slots (indices 0 to 22). Fourteen of these
                        // views reach the PaywallBindingImpl constructor, along with the root v.
                        Object[] bindings4 = mapBindings(v, 23, PaywallBindingImpl.sViewsWithIds);
                        ConstraintLayout cryptoReceiverContainer = (ConstraintLayout) bindings4[3];
                        Space cryptoRecallButton = (Space) bindings4[14];
                        MaterialTextView recallMessage = (MaterialTextView) bindings4[4];
                        MaterialTextView timeRemaining = (MaterialTextView) bindings4[5];
                        MaterialTextView transactionCloseDate = (MaterialTextView) bindings4[15];
                        MaterialTextView txHash = (MaterialTextView) bindings4[12];
                        Guideline cryptoPositiveMargin = (Guideline) bindings4[10];
                        ConstraintLayout cryptoAmountContainer = (ConstraintLayout) bindings4[8];
                        Guideline cryptoNegativeMargin = (Guideline) bindings4[19];
                        MaterialTextView network = (MaterialTextView) bindings4[20];
                        FragmentContainerView feeFragment = (FragmentContainerView) bindings4[11];
                        ContentLoadingProgressBar loadingIcon = (ContentLoadingProgressBar) bindings4[22];
                        ConstraintLayout amountContainer = (ConstraintLayout) bindings4[9];
                        ConstraintLayout annualContainer = (ConstraintLayout) bindings4[1];
                        MaterialTextView monthlyTitle = (MaterialTextView) bindings4[2];
                        MaterialTextView monthlyDescription = (MaterialTextView) bindings4[13];
                        MaterialTextView monthlyPrice = (MaterialTextView) bindings4[7];
                        MaterialCardView monthlyBadge = (MaterialCardView) bindings4[18];
                        MaterialButton annualButton = (MaterialButton) bindings4[6];
                        MaterialButton restoreButton = (MaterialButton) bindings4[21];
                        MaterialButton monthlyButton = (MaterialButton) bindings4[16];
                        ConstraintLayout root = (ConstraintLayout) bindings4[0];
                        MaterialTextView annualDescription = (MaterialTextView) bindings4[17];
                        PaywallBindingImpl paywallBindingImpl = new PaywallBindingImpl(v, cryptoReceiverContainer, recallMessage, timeRemaining, txHash, cryptoAmountContainer, amountContainer, annualContainer, monthlyTitle, monthlyPrice, annualButton, restoreButton, monthlyButton, root, annualDescription);
                        paywallBindingImpl.dirtyFlags = -1L;
                        paywallBindingImpl.annualContainer.setTag(null);
                        paywallBindingImpl.monthlyTitle.setTag(null);
                        paywallBindingImpl.monthlyPrice.setTag(null);
                        paywallBindingImpl.annualBadge.setTag(null);
                        paywallBindingImpl.monthlyBadge.setTag(null);
                        paywallBindingImpl.monthlyContainer.setTag(null);
                        paywallBindingImpl.annualTitle.setTag(null);
                        paywallBindingImpl.annualPrice.setTag(null);
                        paywallBindingImpl.resolveButton.setTag(null);
                        paywallBindingImpl.priceReductionContainer.setTag(null);
                        v.setTag(ViewIds.dataBinding, paywallBindingImpl);
                        // Unlike the three smaller layouts, the value set under the lock here is
                        // 64 rather than 2.
                        synchronized (paywallBindingImpl) {
                            paywallBindingImpl.dirtyFlags = 64L;
                        }
                        paywallBindingImpl.invalidateAll();
                        return paywallBindingImpl;
                    }
                    throw new IllegalArgumentException(CodeHelpers.concatObject(tag, "The tag for billing_layout is invalid. Received: "));
                // A positive code other than 1 to 4 gives null, the same as an unknown layout.
                default:
                    return null;
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // For multi-root layouts only views[0] is inspected. The method returns null for an empty
        // array, an unknown layout, or a first view that has a tag. For a known layout whose first
        // view has no tag, it throws.
        if (views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public final int getLayoutId(String tag) {
        // Bindings are found by layout id only, so no tag maps back to a layout here.
        return 0;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final String convertBrIdToString(int localId) {
        // Every id gives null; this mapper names no binding-resource ids.
        return null;
    }

    /** Finds the tagged views of a layout: the bound ones by their tag, the others by id. */
    private static Object[] mapBindings(View root, int count, SparseIntArray viewsWithIds) {
        // All four layout cases share this helper and pass the slot count they expect, for example
        // 23 for billing_layout.
        return PaywallBindingImpl.mapViews(root, count, viewsWithIds);
    }
}
