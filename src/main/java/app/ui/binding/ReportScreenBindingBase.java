/*
 * Holds the report screen's views: an ad container, two lists, a circular progress view, a scroll
 * view, a toolbar, the title text and the root layout. It also holds a mutable ZenbeTixViewModel
 * field that the subclass reads in its click handling and its rebind pass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.sensor.ui.ZenbeTixViewModel;
import com.fenvinia.sensor.ui.widgets.CircularProgressView;

public abstract class ReportScreenBindingBase extends ViewDataBinding {

    public final RelativeLayout adsContainer;
    public final RecyclerView audioDataList;
    public final ConstraintLayout rootContainer;
    public final RecyclerView dosimeterList;
    public final CircularProgressView dosimeterProgress;
    public final NestedScrollView reportScroll;
    public final TextView titleText;
    public final Toolbar toolbar;
    /**
     * Public and non-final; ReportScreenBinding assigns it in setViewModel, which also flags the
     * change for the next pass.
     */
    public ZenbeTixViewModel viewModel;

    public ReportScreenBindingBase(View root,
                                      RelativeLayout adsContainer,
                                      RecyclerView audioDataList,
                                      TextView titleText,
                                      RecyclerView dosimeterList,
                                      CircularProgressView dosimeterProgress,
                                      ConstraintLayout rootContainer,
                                      NestedScrollView reportScroll,
                                      Toolbar toolbar) {
        // Reserves three observable slots, matching the LiveData slots 0–2 that
        // ReportScreenBinding registers and handles in onFieldChange.
        super((Object) null, root, 3);
        this.adsContainer = adsContainer;
        this.audioDataList = audioDataList;
        this.titleText = titleText;
        this.dosimeterList = dosimeterList;
        this.dosimeterProgress = dosimeterProgress;
        this.rootContainer = rootContainer;
        this.reportScroll = reportScroll;
        this.toolbar = toolbar;
    }
}
