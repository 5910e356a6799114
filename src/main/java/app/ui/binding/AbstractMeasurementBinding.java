/*
 * Holds the measurement screen's views, from input and list widgets to buttons, readouts and a
 * chart, together with a mutable view model. A subclass finds the views in the inflated layout and
 * passes them to the constructor, which stores each one in a final public field. No binding logic
 * lives here, so the subclass decides how view model values reach these views and when they are
 * refreshed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvinia.sensor.ui.screen.measurement.MeasurementViewModel;
import com.fenvinia.sensor.ui.widgets.CircularProgressView;
import com.fenvinia.sensor.ui.widgets.LockableScrollView;
import com.fenvinia.sensor.ui.widgets.SoundChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class AbstractMeasurementBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatEditText commentInput;
    @NonNull
    public final RecyclerView samplesList;
    @NonNull
    public final ConstraintLayout rootContainer;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView resultsList;
    @NonNull
    public final CircularProgressView progressView;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView unitText;
    @NonNull
    public final MaterialButton startButton;
    @NonNull
    public final LockableScrollView scrollView;
    @NonNull
    public final MaterialButton stopButton;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final SoundChart chartView;
    @NonNull
    public final FloatingActionButton actionButton;

    /**
     * Starts null; nothing in this class watches the field, so assigning a new model by itself
     * does not refresh any view.
     */
    @Nullable
    public MeasurementViewModel viewModel;

    /**
     * Each argument is stored without a null check; the NonNull annotations are lint hints and are
     * not enforced at run time.
     */
    public AbstractMeasurementBinding(@NonNull View view, @NonNull AppCompatEditText commentInput, @NonNull RecyclerView samplesList, @NonNull ConstraintLayout rootContainer, @NonNull TextView titleText, @NonNull RecyclerView resultsList, @NonNull CircularProgressView progressView, @NonNull TextView valueText, @NonNull TextView unitText, @NonNull MaterialButton startButton, @NonNull LockableScrollView scrollView, @NonNull MaterialButton stopButton, @NonNull ImageButton closeButton, @NonNull SoundChart chartView, @NonNull FloatingActionButton actionButton) {
        // Reserves eight observable slots in the base class for the subclass to register values
        // in.
        super(null, view, 8);
        this.commentInput = commentInput;
        this.samplesList = samplesList;
        this.rootContainer = rootContainer;
        this.titleText = titleText;
        this.resultsList = resultsList;
        this.progressView = progressView;
        this.valueText = valueText;
        this.unitText = unitText;
        this.startButton = startButton;
        this.scrollView = scrollView;
        this.stopButton = stopButton;
        this.closeButton = closeButton;
        this.chartView = chartView;
        this.actionButton = actionButton;
    }
}
