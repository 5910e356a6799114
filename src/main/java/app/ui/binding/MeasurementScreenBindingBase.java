/*
 * Declares the measurement screen's views and its MeasurementViewModel for a ViewDataBinding with
 * seven observable slots. The constructor stores fourteen views, then points seven more fields at
 * seven of the same objects, so each alias and its original always name one view. The parameter
 * order differs from the field order: searchInput comes before resultsList.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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

public abstract class MeasurementScreenBindingBase extends ViewDataBinding {
	public final RecyclerView resultsList;
	public final AppCompatEditText searchInput;
	public final CircularProgressView loadingIndicator;
	public final ConstraintLayout rootLayout;
	public final TextView emptyText;
	public final RecyclerView itemsList;
	public final TextView titleText;
	public final TextView subtitleText;
	public final MaterialButton saveButton;
	public final LockableScrollView scrollView;
	public final MaterialButton cancelButton;
	public final ImageButton backButton;
	public final SoundChart chart;
	public final FloatingActionButton fab;
	// The same views under the names the measurement screen's binding uses.
	public final AppCompatEditText rangeInput;
	public final ConstraintLayout modeLayout;
	public final TextView shiftTv;
	public final TextView rangeCaptionTv;
	public final TextView currentLevelTv;
	public final MaterialButton actionButton;
	public final FloatingActionButton measureFab;
	/**
	 * Public and not assigned here, so it stays null until something sets it.
	 */
	public MeasurementViewModel viewModel;

	public MeasurementScreenBindingBase(View rootRef, AppCompatEditText searchInput, RecyclerView resultsList, ConstraintLayout rootLayout, TextView emptyText, RecyclerView itemsList, CircularProgressView loadingIndicator, TextView titleText, TextView subtitleText, MaterialButton saveButton, LockableScrollView scrollView, MaterialButton cancelButton, ImageButton backButton, SoundChart chart, FloatingActionButton fab) {
		// Reserves seven observable slots; this class registers none itself.
		super(null, rootRef, 7);
		this.searchInput = searchInput;
		this.resultsList = resultsList;
		this.rootLayout = rootLayout;
		this.emptyText = emptyText;
		this.itemsList = itemsList;
		this.loadingIndicator = loadingIndicator;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.saveButton = saveButton;
		this.scrollView = scrollView;
		this.cancelButton = cancelButton;
		this.backButton = backButton;
		this.chart = chart;
		this.fab = fab;
		// The pairs are rangeInput and searchInput, modeLayout and rootLayout, shiftTv and
		// emptyText, rangeCaptionTv and titleText, currentLevelTv and subtitleText, actionButton
		// and cancelButton, measureFab and fab. Setting text on shiftTv, for example, changes the
		// same view as emptyText.
		this.rangeInput = searchInput;
		this.modeLayout = rootLayout;
		this.shiftTv = emptyText;
		this.rangeCaptionTv = titleText;
		this.currentLevelTv = subtitleText;
		this.actionButton = cancelButton;
		this.measureFab = fab;
	}
}
