/*
 * Binds the report screen to a ZenbeTixViewModel. Three LiveData values set the title text, the
 * reset button's label and the visibility of an empty-state layout, and tapping the reset button
 * posts true into the view model's level data. Changes are tracked as flags in dirtyFlags under
 * this object's lock: 1, 2 and 4 for the LiveData slots, 8 for a new view model and 16 for a full
 * refresh. executeBindings consumes them after setViewModel, invalidateAll or onFieldChange has
 * asked for a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import callback.ClickCallback;
import callback.ClickCallbackListener;
import app.sensor.ui.ZenbeTixViewModel;
import com.fenvinia.sensor.ui.widgets.CircularProgressView;
import com.google.android.material.button.MaterialButton;

public final class ReportScreenBinding extends ReportScreenBindingBase
        implements ClickCallbackListener {

    /**
     * Slots 4–10 of the mapped view array are found by these IDs; slots 0–3 come from the layout's
     * binding tags.
     */
    public static final SparseIntArray VIEW_INDICES = new SparseIntArray();

    static {
        VIEW_INDICES.put(IdRes.toolbar, 4);
        VIEW_INDICES.put(IdRes.reportScroll, 5);
        VIEW_INDICES.put(IdRes.dosimeterTitleTv, 6);
        VIEW_INDICES.put(IdRes.dosimeterProgressView, 7);
        VIEW_INDICES.put(IdRes.audioDataList, 8);
        VIEW_INDICES.put(IdRes.dosimeterList, 9);
        VIEW_INDICES.put(IdRes.adsContainer, 10);
    }

    public final MaterialButton resetButton;
    public final ConstraintLayout emptyStateLayout;
    public final ClickCallback resetListener;
    public long dirtyFlags = -1L;

    /**
     * Looks up the layout's 11 views once and passes the array to the private constructor.
     */
    public ReportScreenBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 11, null, VIEW_INDICES));
    }

    private ReportScreenBinding(View root, Object[] views) {
        super(root,
                (RelativeLayout) views[10],
                (RecyclerView) views[8],
                (TextView) views[1],
                (RecyclerView) views[9],
                (CircularProgressView) views[7],
                (ConstraintLayout) views[0],
                (NestedScrollView) views[5],
                (Toolbar) views[4]
        );

        // Clears the binding tags that mapBindings used to find these views.
        this.titleText.setTag(null);
        this.resetButton = (MaterialButton) views[2];
        this.resetButton.setTag(null);
        this.emptyStateLayout = (ConstraintLayout) views[3];
        this.emptyStateLayout.setTag(null);
        this.rootContainer.setTag(null);

        setRootTag(root);
        // The only click callback, with id 1, which is why onCallbackClick does not inspect the id
        // it receives.
        this.resetListener = new ClickCallback(this, 1);
        synchronized (this) {
            // Flag 16 requests a full first pass that fills both texts, sets the empty-state
            // visibility and attaches the click listener.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * Flag 8 is part of masks 25, 26 and 28, so the next pass re-registers all three LiveData
     * slots against the new view model. The click listener stays as it was.
     */
    public void setViewModel(ZenbeTixViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 16 is enough because every mask in executeBindings includes it.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public final void onCallbackClick(final int sourceId) {
        // postValue hands the value to observers later on the main thread; with no view model set
        // the tap does nothing.
        final ZenbeTixViewModel updatedViewModel = viewModel;
        if (updatedViewModel != null) {
            updatedViewModel.getLevelData().postValue(Boolean.TRUE);
        }
    }

    @Override
    public final void executeBindings() {
        long state;
        // Takes and clears the flags in one locked step, so a change made during this pass
        // schedules another one.
        synchronized (this) {
            state = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final ZenbeTixViewModel updatedViewModel = viewModel;
        String limitLabel = null;
        String summaryLabel = null;
        int emptyStateVisibility = 0;
        if ((state & 31L) != 0L) {
            if ((state & 25L) != 0L) {
                MutableLiveData emptyStateData = null;
                if (updatedViewModel != null) {
                    emptyStateData = updatedViewModel.getSummaryData();
                }
                // The slot ids 0–2 registered here are the ones onFieldChange checks. Passing null
                // when there is no view model drops the previous observer.
                updateLiveDataRegistration(0, emptyStateData);
                final Boolean isSummaryVisibleValue = (emptyStateData != null) ? (Boolean) emptyStateData.getValue() : null;
                final boolean isSummaryVisible = ViewDataBinding.safeUnbox(isSummaryVisibleValue);
                if ((state & 25L) != 0L) {
                    state |= (isSummaryVisible ? 64L : 32L);
                }
                emptyStateVisibility = (isSummaryVisible ? 0 : 8);
            }
            if ((state & 26L) != 0L) {
                MutableLiveData limitData = null;
                if (updatedViewModel != null) {
                    limitData = updatedViewModel.getLimitData();
                }
                updateLiveDataRegistration(1, limitData);
                if (limitData != null) {
                    limitLabel = (String) limitData.getValue();
                }
            }
            if ((state & 28L) != 0L) {
                MutableLiveData summaryLabelData = null;
                if (updatedViewModel != null) {
                    summaryLabelData = updatedViewModel.getSummaryText();
                }
                updateLiveDataRegistration(2, summaryLabelData);
                if (summaryLabelData != null) {
                    summaryLabel = (String) summaryLabelData.getValue();
                }
            }
        }
        // Each write's mask is a subset of 31, so it only runs after the matching read above has
        // filled its value.
        if ((state & 26L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, limitLabel);
        }
        if ((state & 28L) != 0L) {
            TextViewBindingAdapter.setText(this.resetButton, summaryLabel);
        }
        // The click listener is attached only on a full refresh.
        if ((state & 16L) != 0L) {
            this.resetButton.setOnClickListener(this.resetListener);
        }
        if ((state & 25L) != 0L) {
            this.emptyStateLayout.setVisibility(emptyStateVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, final Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                final MutableLiveData subject = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                    }
                    return true;
                }
                break;
            }
            case 1: {
                final MutableLiveData subject = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2L;
                    }
                    return true;
                }
                break;
            }
            case 2: {
                final MutableLiveData subject = (MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4L;
                    }
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
