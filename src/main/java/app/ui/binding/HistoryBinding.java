/*
 * Binds the history screen to its HistoryViewModel. Nine LiveData values decide which tab
 * containers, lists, the filter row, the empty view and the info views are visible, and they set
 * the labels of the two date buttons; the retry button clears every filter and reloads. Each
 * LiveData has one observable slot. When one changes, onFieldChange sets that slot's bit in
 * mDirtyFlags, and executeBindings later swaps the flags out under a lock, recomputes only the
 * values whose masks match and writes only the views those masks guard. The constructor resolves
 * the views, creates the click callback and requests a full bind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvinia.sensor.ui.screen.history.HistoryFilters;
import com.fenvinia.sensor.ui.screen.history.HistoryItem;
import com.fenvinia.sensor.ui.screen.history.HistoryViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import callback.ClickCallback;
import callback.ClickCallbackListener;
import app.filters.FilterItem;
import listener.ViewBindingListener;
import app.res.IdRes;
import app.res.StringResources;
import text.TextProvider;

public final class HistoryBinding extends AbstractHistoryBinding implements ClickCallbackListener {

    @NonNull
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(IdRes.progress, 15);
        sViewsWithIds.put(IdRes.filterDevice, 16);
        sViewsWithIds.put(IdRes.guideline, 17);
        sViewsWithIds.put(IdRes.tabs, 18);
        sViewsWithIds.put(IdRes.tabAlerts, 19);
        sViewsWithIds.put(IdRes.tabReports, 20);
        sViewsWithIds.put(IdRes.tabActivity, 21);
        sViewsWithIds.put(IdRes.reportsList, 22);
        sViewsWithIds.put(IdRes.guidelineHalf, 23);
        sViewsWithIds.put(IdRes.daysView, 24);
        sViewsWithIds.put(IdRes.chartView, 25);
        sViewsWithIds.put(IdRes.alertsList, 26);
        sViewsWithIds.put(IdRes.buyTv, 27);
        sViewsWithIds.put(IdRes.buyBtn, 28);
        sViewsWithIds.put(IdRes.activitiesList, 29);
    }

    /**
     * The slot bits follow the registration calls: 0 showEmptyAlerts, 1 apiError, 2 startDate, 3
     * apiEmpty, 4 dataLoading, 5 showFilters, 6 endDate, 7 showEmptyReports, 8 tab. Each bit is 1
     * shifted left by its slot number.
     */
    public long mDirtyFlags = -1L;

    @NonNull
    public final TextView alertsEmptyView;
    @NonNull
    public final ConstraintLayout infoContainer;
    @NonNull
    public final ConstraintLayout activitiesContainer;
    @NonNull
    public final TextView alertsTitle;
    @NonNull
    public final MaterialButton retryButton;
    @NonNull
    public final ConstraintLayout reportsContainer;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final ConstraintLayout alertsContainer;
    /**
     * Built around this binding, which implements ClickCallbackListener through onCallbackClick;
     * it is attached to the retry button only during a full bind.
     */
    @NonNull
    public final ClickCallback clickListener;

    public HistoryBinding(@NonNull final View root) {
        // Thirty slots cover the fifteen views found by tag and the fifteen ids mapped above.
        this(root, ViewDataBinding.mapBindings(null, root, 30, null, sViewsWithIds));
    }

    private HistoryBinding(@NonNull final View root, final Object[] bindings) {
        // The progress include at slot 15 is optional: it is bound through ViewBindingListener
        // only when present, and otherwise includedProgress is null.
        super(root, (RecyclerView) bindings[29], (SwipeRefreshLayout) bindings[13], (RecyclerView) bindings[26],
                (MaterialButton) bindings[28], (ComposeView) bindings[25], (ComposeView) bindings[24],
                (MaterialButton) bindings[3], (AppCompatSpinner) bindings[16], (LinearLayout) bindings[1],
                (RecyclerView) bindings[9],
                bindings[15] != null ? ViewBindingListener.bind((View) bindings[15]) : null,
                (RecyclerView) bindings[22], (SwipeRefreshLayout) bindings[6], (MaterialButton) bindings[2],
                (TabLayout) bindings[18]);
        // Clearing each view's tag removes the binding marker the layout put there, which leaves
        // the tag free once the view has been resolved.
        this.activitiesRefresh.setTag(null);
        this.dateButton.setTag(null);
        this.filterLayout.setTag(null);
        this.activityGrid.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.alertsEmptyView = (TextView) bindings[10];
        this.alertsEmptyView.setTag(null);
        this.infoContainer = (ConstraintLayout) bindings[11];
        this.infoContainer.setTag(null);
        this.activitiesContainer = (ConstraintLayout) bindings[12];
        this.activitiesContainer.setTag(null);
        this.alertsTitle = (TextView) bindings[14];
        this.alertsTitle.setTag(null);
        this.retryButton = (MaterialButton) bindings[4];
        this.retryButton.setTag(null);
        this.reportsContainer = (ConstraintLayout) bindings[5];
        this.reportsContainer.setTag(null);
        this.infoText = (TextView) bindings[7];
        this.infoText.setTag(null);
        this.alertsContainer = (ConstraintLayout) bindings[8];
        this.alertsContainer.setTag(null);
        this.reportsRefresh.setTag(null);
        this.headerButton.setTag(null);
        this.setRootTag(root);
        // Created before the full bind is requested, so executeBindings can attach it to the retry
        // button.
        this.clickListener = new ClickCallback(this, 1);
        synchronized (this) {
            // Only the full-bind bit is set, and every mask in executeBindings includes 0x400, so
            // the first bind computes and writes every value.
            this.mDirtyFlags = 1024L;
        }
        this.requestRebind();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending slot bits with the full-bind bit alone; nothing is lost,
            // because 0x400 makes the next pass recompute everything.
            this.mDirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted; the view model reaches this binding only through the public
        // viewModel field.
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    // Bits 0x1..0x100 mark the observed view model values, 0x400 the initial full binding.
    @Override
    public final void executeBindings() {
        // The flags are copied and zeroed under the lock, so changes that arrive during the bind
        // set fresh bits for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final HistoryViewModel viewModel = this.viewModel;
        int filterVisibility;
        String endDateText;
        int alertsEmptyVisibility;
        int activitiesVisibility;
        String startDateText;
        int alertsVisibility;
        int infoContainerVisibility;
        int listsVisibility;
        int infoTextVisibility;
        int alertsTitleVisibility;
        int reportsVisibility;
        // 0x7FF covers slot bits 0 to 8, 0x200 and the full bind; when none of them is set, every
        // value keeps its default and no view is written.
        if ((dirtyFlags & 0x7FFL) != 0x0L) {
            // Each mask joins the value's own slot bit with 0x200 and 0x400. For example, a
            // showEmptyAlerts change sets 0x1, and 0x601 & 0x1 is nonzero, so only this value is
            // recomputed and only alertsTitle is written.
            final long showEmptyAlertsDirty = dirtyFlags & 0x601L;
            if (showEmptyAlertsDirty != 0x0L) {
                final MutableLiveData showEmptyAlerts = viewModel != null ? viewModel.getShowEmptyAlerts() : null;
                // Registering again keeps the observer on the instance the model returns now;
                // passing null, when there is no model, removes the old observer.
                this.updateLiveDataRegistration(0, showEmptyAlerts);
                // safeUnbox turns null into false, so an unset value or a null model hides the
                // title (8 is GONE, 0 is VISIBLE).
                final boolean visible = ViewDataBinding.safeUnbox(showEmptyAlerts != null ? (Boolean) showEmptyAlerts.getValue() : null);
                if (showEmptyAlertsDirty != 0x0L) {
                    // These upper bits record which branch was taken; the writes below test only
                    // masks within 0x7FF, so the bits do not change what is applied.
                    dirtyFlags |= visible ? 262144L : 131072L;
                }
                alertsTitleVisibility = visible ? 0 : 8;
            }
            else {
                // This default is never applied, because the write below uses the same mask that
                // skipped this computation.
                alertsTitleVisibility = 0;
            }

            final long apiErrorDirty = dirtyFlags & 0x602L;
            if (apiErrorDirty != 0x0L) {
                // apiError drives infoContainer: true shows the error box, while false or null
                // hides it.
                final MutableLiveData apiError = viewModel != null ? viewModel.getApiError() : null;
                this.updateLiveDataRegistration(1, apiError);
                final boolean visible = ViewDataBinding.safeUnbox(apiError != null ? (Boolean) apiError.getValue() : null);
                if (apiErrorDirty != 0x0L) {
                    dirtyFlags |= visible ? 1048576L : 524288L;
                }
                infoContainerVisibility = visible ? 0 : 8;
            }
            else {
                infoContainerVisibility = 0;
            }

            if ((dirtyFlags & 0x604L) != 0x0L) {
                final MutableLiveData startDate = viewModel != null ? viewModel.getStartDate() : null;
                this.updateLiveDataRegistration(2, startDate);
                // The start date string becomes the label of headerButton; a null LiveData or a
                // null value clears the label.
                startDateText = startDate != null ? (String) startDate.getValue() : null;
            }
            else {
                startDateText = null;
            }

            final long apiEmptyDirty = dirtyFlags & 0x608L;
            if (apiEmptyDirty != 0x0L) {
                final MutableLiveData apiEmpty = viewModel != null ? viewModel.getApiEmpty() : null;
                this.updateLiveDataRegistration(3, apiEmpty);
                // apiEmpty controls infoText apart from its container, so the container can be
                // visible while the text stays hidden.
                final boolean visible = ViewDataBinding.safeUnbox(apiEmpty != null ? (Boolean) apiEmpty.getValue() : null);
                if (apiEmptyDirty != 0x0L) {
                    dirtyFlags |= visible ? 16777216L : 8388608L;
                }
                infoTextVisibility = visible ? 0 : 8;
            }
            else {
                infoTextVisibility = 0;
            }

            final long dataLoadingDirty = dirtyFlags & 0x610L;
            if (dataLoadingDirty != 0x0L) {
                // One loading flag drives three views: the activities and reports refresh layouts
                // and the activity grid, all written together under mask 0x610.
                final MutableLiveData dataLoading = viewModel != null ? viewModel.getDataLoading() : null;
                this.updateLiveDataRegistration(4, dataLoading);
                final boolean loading = ViewDataBinding.safeUnbox(dataLoading != null ? (Boolean) dataLoading.getValue() : null);
                if (dataLoadingDirty != 0x0L) {
                    dirtyFlags |= loading ? 65536L : 32768L;
                }
                // The lists are hidden while loading
                listsVisibility = loading ? 8 : 0;
            }
            else {
                listsVisibility = 0;
            }

            final long showFiltersDirty = dirtyFlags & 0x620L;
            if (showFiltersDirty != 0x0L) {
                final MutableLiveData showFilters = viewModel != null ? viewModel.getShowFilters() : null;
                this.updateLiveDataRegistration(5, showFilters);
                final boolean visible = ViewDataBinding.safeUnbox(showFilters != null ? (Boolean) showFilters.getValue() : null);
                if (showFiltersDirty != 0x0L) {
                    dirtyFlags |= visible ? 268435456L : 134217728L;
                }
                // showFilters toggles the whole filter row; the retry handler posts false here.
                filterVisibility = visible ? 0 : 8;
            }
            else {
                filterVisibility = 0;
            }

            if ((dirtyFlags & 0x640L) != 0x0L) {
                final MutableLiveData endDate = viewModel != null ? viewModel.getEndDate() : null;
                this.updateLiveDataRegistration(6, endDate);
                // The end date string labels dateButton, while the start date labels headerButton.
                endDateText = endDate != null ? (String) endDate.getValue() : null;
            }
            else {
                endDateText = null;
            }

            final long showEmptyReportsDirty = dirtyFlags & 0x680L;
            if (showEmptyReportsDirty != 0x0L) {
                final MutableLiveData showEmptyReports = viewModel != null ? viewModel.getShowEmptyReports() : null;
                this.updateLiveDataRegistration(7, showEmptyReports);
                final boolean visible = ViewDataBinding.safeUnbox(showEmptyReports != null ? (Boolean) showEmptyReports.getValue() : null);
                if (showEmptyReportsDirty != 0x0L) {
                    dirtyFlags |= visible ? 16384L : 8192L;
                }
                // showEmptyReports, in slot 7, sets the visibility of alertsEmptyView.
                alertsEmptyVisibility = visible ? 0 : 8;
            }
            else {
                alertsEmptyVisibility = 0;
            }

            final long tabDirty = dirtyFlags & 0x700L;
            if (tabDirty != 0x0L) {
                final MutableLiveData tab = viewModel != null ? viewModel.getTab() : null;
                this.updateLiveDataRegistration(8, tab);
                final HistoryItem selectedTab = tab != null ? (HistoryItem) tab.getValue() : null;
                // Each container is shown only when the tab equals its own HistoryItem; a null tab
                // or a null model hides all three.
                final boolean alertsSelected = selectedTab == HistoryItem.ALERTS;
                final boolean activitiesSelected = selectedTab == HistoryItem.ACTIVITIES;
                final boolean reportsSelected = selectedTab == HistoryItem.REPORTS;
                if (tabDirty != 0x0L) {
                    dirtyFlags |= alertsSelected ? 4194304L : 2097152L;
                }
                if ((dirtyFlags & 0x700L) != 0x0L) {
                    dirtyFlags |= activitiesSelected ? 4096L : 2048L;
                }
                if ((dirtyFlags & 0x700L) != 0x0L) {
                    dirtyFlags |= reportsSelected ? 67108864L : 33554432L;
                }
                activitiesVisibility = activitiesSelected ? 0 : 8;
                alertsVisibility = alertsSelected ? 0 : 8;
                reportsVisibility = reportsSelected ? 0 : 8;
            }
            else {
                activitiesVisibility = 0;
                alertsVisibility = 0;
                reportsVisibility = 0;
            }
        }
        else {
            // With no relevant bits set, nothing below is written; these assignments only meet
            // Java's definite assignment rule.
            endDateText = null;
            startDateText = null;
            infoContainerVisibility = 0;
            listsVisibility = 0;
            reportsVisibility = 0;
            activitiesVisibility = 0;
            alertsVisibility = 0;
            alertsTitleVisibility = 0;
            infoTextVisibility = 0;
            filterVisibility = 0;
            alertsEmptyVisibility = 0;
        }
        // Writes use the same masks as the computations above, so a view changes only when its
        // source value changed or a full bind is pending.
        if ((dirtyFlags & 0x610L) != 0x0L) {
            this.activitiesRefresh.setVisibility(listsVisibility);
            this.activityGrid.setVisibility(listsVisibility);
            this.reportsRefresh.setVisibility(listsVisibility);
        }
        if ((dirtyFlags & 0x640L) != 0x0L) {
            TextViewBindingAdapter.setText(this.dateButton, endDateText);
        }
        if ((dirtyFlags & 0x620L) != 0x0L) {
            this.filterLayout.setVisibility(filterVisibility);
        }
        if ((dirtyFlags & 0x680L) != 0x0L) {
            this.alertsEmptyView.setVisibility(alertsEmptyVisibility);
        }
        if ((dirtyFlags & 0x602L) != 0x0L) {
            this.infoContainer.setVisibility(infoContainerVisibility);
        }
        // The three tab containers are always written together, so switching tabs shows one and
        // hides the other two in the same pass.
        if ((dirtyFlags & 0x700L) != 0x0L) {
            this.activitiesContainer.setVisibility(activitiesVisibility);
            this.reportsContainer.setVisibility(reportsVisibility);
            this.alertsContainer.setVisibility(alertsVisibility);
        }
        if ((dirtyFlags & 0x601L) != 0x0L) {
            this.alertsTitle.setVisibility(alertsTitleVisibility);
        }
        // Only a full bind attaches the retry listener; slot changes never attach it again.
        if ((dirtyFlags & 0x400L) != 0x0L) {
            this.retryButton.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x608L) != 0x0L) {
            this.infoText.setVisibility(infoTextVisibility);
        }
        if ((dirtyFlags & 0x604L) != 0x0L) {
            TextViewBindingAdapter.setText(this.headerButton, startDateText);
        }
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot n maps to bit 1 shifted left by n, for example slot 7 to 0x80 and slot 8 to 0x100.
        // Field id 0 means the whole LiveData changed, and returning true asks the base class to
        // rebind; unknown slots or other field ids return false and mark nothing.
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                    return true;
                }
            }
            case 7: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 0x80L;
                    return true;
                }
            }
            case 8: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 0x100L;
                    return true;
                }
            }
            case 6: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 0x40L;
                    return true;
                }
            }
            case 5: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 0x20L;
                    return true;
                }
            }
            case 4: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 0x10L;
                    return true;
                }
            }
            case 3: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 0x8L;
                    return true;
                }
            }
            case 2: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 0x4L;
                    return true;
                }
            }
            case 1: {
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 0x2L;
                    return true;
                }
            }
        }
    }

    @Override
    public final void onCallbackClick(final int sourceId) {
        // Resets the screen to its unfiltered state and reloads; with no view model the click does
        // nothing, and sourceId is not read.
        final HistoryViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }

        // Both the selected dates and the HistoryFilters dates are cleared, so neither one keeps
        // the old range.
        viewModel.setSelectedStartDate(null);
        viewModel.setSelectedEndDate(null);

        final MutableLiveData startDate = viewModel.getStartDate();
        final int start_date = StringResources.start_date;
        final TextProvider dateFormatter = viewModel.getDateFormatter();
        // The date LiveData values get the placeholder labels from string resources, and the
        // header and date buttons show them on a later bind; postValue delivers on the main thread
        // afterwards, not at once.
        startDate.postValue(dateFormatter.getString(start_date));
        viewModel.getEndDate().postValue(dateFormatter.getString(StringResources.end_date));
        // Every device and account item is deselected in place, and then the same lists are posted
        // again so observers redraw the cleared selection.
        for (final FilterItem selectableItem : viewModel.getDeviceItems()) {
            selectableItem.setSelected(false);
        }
        for (final FilterItem selectableItem2 : viewModel.getAccountItems()) {
            selectableItem2.setSelected(false);
        }
        viewModel.getDeviceItemsData().postValue(viewModel.getDeviceItems());
        viewModel.getAccountItemsData().postValue(viewModel.getAccountItems());
        viewModel.getShowFilters().postValue(Boolean.FALSE);
        final HistoryFilters filters = viewModel.getFilters();
        filters.setStartDate(null);
        filters.setEndDate(null);
        filters.setDeviceId(null);
        filters.setAccountId(null);
        // reload is called while the posted values are still queued, so it starts before observers
        // see the cleared filters or this flag.
        viewModel.getFiltersCleared().postValue(Boolean.TRUE);
        viewModel.reload();
    }
}
