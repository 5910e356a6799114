/*
 * Holds the history screen's views and view model for its data binding; HistoryBinding fills it in
 * and does the binding work. A subclass finds the views in the inflated layout and passes them to
 * the constructor, which keeps each one in a final public field so screen code can reach the
 * widgets directly. The view model is the one mutable member, and HistoryBinding reads it on each
 * rebind and on each retry click.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvinia.sensor.ui.screen.history.HistoryViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import listener.ViewBindingListener;

public abstract class AbstractHistoryBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView activitiesList;
    @NonNull
    public final SwipeRefreshLayout activitiesRefresh;
    @NonNull
    public final RecyclerView alertsList;
    @NonNull
    public final MaterialButton buyButton;
    @NonNull
    public final ComposeView chartView;
    @NonNull
    public final ComposeView daysView;
    @NonNull
    public final MaterialButton dateButton;
    @NonNull
    public final AppCompatSpinner filterSpinner;
    @NonNull
    public final LinearLayout filterLayout;
    @NonNull
    public final RecyclerView activityGrid;
    /**
     * Null when the layout has no progress include: HistoryBinding passes null if its slot 15 view
     * is missing, so check before use.
     */
    @Nullable
    public final ViewBindingListener includedProgress;
    @NonNull
    public final RecyclerView reportsList;
    @NonNull
    public final SwipeRefreshLayout reportsRefresh;
    @NonNull
    public final MaterialButton headerButton;
    @NonNull
    public final TabLayout tabLayout;

    /**
     * Starts null and can be replaced at any time; with null, HistoryBinding binds every flag as
     * false and every text as null, and the retry click does nothing.
     */
    @Nullable
    public HistoryViewModel viewModel;

    public AbstractHistoryBinding(@NonNull View view, @NonNull RecyclerView activitiesList, @NonNull SwipeRefreshLayout activitiesRefresh, @NonNull RecyclerView alertsList, @NonNull MaterialButton buyButton, @NonNull ComposeView chartView, @NonNull ComposeView daysView, @NonNull MaterialButton dateButton, @NonNull AppCompatSpinner filterSpinner, @NonNull LinearLayout filterLayout, @NonNull RecyclerView activityGrid, @Nullable ViewBindingListener includedProgress, @NonNull RecyclerView reportsList, @NonNull SwipeRefreshLayout reportsRefresh, @NonNull MaterialButton headerButton, @NonNull TabLayout tabLayout) {
        // The last argument is how many observable slots the base class keeps; HistoryBinding
        // registers its nine LiveData values in slots 0 to 8.
        super(null, view, 9);
        this.activitiesList = activitiesList;
        this.activitiesRefresh = activitiesRefresh;
        this.alertsList = alertsList;
        this.buyButton = buyButton;
        this.chartView = chartView;
        this.daysView = daysView;
        this.dateButton = dateButton;
        this.filterSpinner = filterSpinner;
        this.filterLayout = filterLayout;
        this.activityGrid = activityGrid;
        this.includedProgress = includedProgress;
        this.reportsList = reportsList;
        this.reportsRefresh = reportsRefresh;
        this.headerButton = headerButton;
        this.tabLayout = tabLayout;
    }
}
