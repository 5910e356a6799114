/*
 * Connects the measurement screen's views to a MeasurementViewModel. Seven LiveData values drive
 * texts and visibilities, five click callbacks route taps into the view model, and the
 * current-level text is posted back into its LiveData. Every change becomes a flag in dirtyFlags,
 * guarded by this object's lock. setViewModel, invalidateAll and onFieldChange set flags and a
 * rebind is requested; executeBindings then takes and clears all flags at once and refreshes only
 * the views whose masks they hit. Flags 1 to 64 stand for LiveData slots 0–6, 128 for a new view
 * model, and 256 for a full refresh that also attaches listeners.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter;
import androidx.databinding.InverseBindingListener;
import app.res.IdRes;
import callback.ClickCallback;
import callback.ClickCallbackListener;
import com.fenvinia.sensor.ui.screen.measurement.MeasurementCommand;
import com.fenvinia.sensor.ui.screen.measurement.MeasurementMode;
import com.fenvinia.sensor.ui.screen.measurement.MeasurementViewModel;
import com.fenvinia.sensor.ui.widgets.CircularProgressView;
import com.fenvinia.sensor.ui.widgets.LockableScrollView;
import com.fenvinia.sensor.ui.widgets.SoundChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class MeasurementScreenBinding extends MeasurementScreenBindingBase
        implements ClickCallbackListener {

    /**
     * Maps layout view IDs to slots 11–24 of the array that mapBindings returns. Slots below 11
     * are not listed here and are filled from the views' binding tags, with slot 0 holding the
     * root ConstraintLayout.
     */
    public static final SparseIntArray VIEW_INDICES = new SparseIntArray();

    static {
        VIEW_INDICES.put(IdRes.scrollView, 11);
        VIEW_INDICES.put(IdRes.shiftsBtn, 12);
        VIEW_INDICES.put(IdRes.measurementTitleTv, 13);
        VIEW_INDICES.put(IdRes.currentMeasurementTitleTv, 14);
        VIEW_INDICES.put(IdRes.maxMinTitleTv, 15);
        VIEW_INDICES.put(IdRes.soundChart, 16);
        VIEW_INDICES.put(IdRes.resetBtn, 17);
        VIEW_INDICES.put(IdRes.dosimeterTitleTv, 18);
        VIEW_INDICES.put(IdRes.dosimeterProgressView, 19);
        VIEW_INDICES.put(IdRes.audioDataList, 20);
        VIEW_INDICES.put(IdRes.dosimeterList, 21);
        VIEW_INDICES.put(IdRes.alertLvlGuideline, 22);
        VIEW_INDICES.put(IdRes.alertLevelTitleTv, 23);
        VIEW_INDICES.put(IdRes.tunOnOffBtn, 24);
    }

    /**
     * Set to View.GONE whenever listeningState is false or missing, and shown while it is true.
     */
    public final ConstraintLayout contentLayout;
    public final MaterialButton pauseButton;
    public final MaterialButton startButton;
    public final ClickCallback pauseListener;
    public final ClickCallback resetListener;
    public final ClickCallback stopListener;
    public final ClickCallback shiftListener;
    public final ClickCallback startListener;
    /**
     * Attached to rangeInput as its text watcher on each full pass (flag 256).
     */
    public final MultiTypeAdapter rootCallback =
            new MultiTypeAdapter(this, 10);
    /**
     * Inverse binding for currentLevelTv: it posts the view's current text into currentLevelText.
     * That LiveData is registered in slot 0, so the change returns as flag 1 and the next pass
     * writes it into the same view. With no view model set it does nothing.
     */
    public final InverseBindingListener textCallback = () -> {
        if (viewModel != null) viewModel.currentLevelText.postValue(String.valueOf(currentLevelTv.getText()));
    };
    /**
     * Pending-change flags. It starts with every bit set and the constructor narrows it to 256.
     * Each read and write of it happens inside synchronized (this).
     */
    public long dirtyFlags = -1L;

    /**
     * Looks up the layout's 25 views once through mapBindings, then hands the array to the private
     * constructor, which casts each slot to its view type.
     */
    public MeasurementScreenBinding(View root) {
        this(root, mapBindings(null, root, 25, null, VIEW_INDICES));
    }

    private MeasurementScreenBinding(View root, Object[] views) {
        super(root, (AppCompatEditText) views[8], (RecyclerView) views[20], (ConstraintLayout) views[7],
                (TextView) views[5], (RecyclerView) views[21], (CircularProgressView) views[19],
                (TextView) views[2], (TextView) views[1], (MaterialButton) views[17],
                (LockableScrollView) views[11], (MaterialButton) views[9], (ImageButton) views[12],
                (SoundChart) views[16], (FloatingActionButton) views[3]);
        // Clears the binding tags that mapBindings used to find these views, so they do not stay
        // on the views after binding.
        this.rangeInput.setTag(null);
        this.modeLayout.setTag(null);
        this.shiftTv.setTag(null);
        this.rangeCaptionTv.setTag(null);
        ((ConstraintLayout) views[0]).setTag(null);
        this.contentLayout = (ConstraintLayout) views[10];
        this.contentLayout.setTag(null);
        this.pauseButton = (MaterialButton) views[4];
        this.pauseButton.setTag(null);
        this.startButton = (MaterialButton) views[6];
        this.startButton.setTag(null);
        this.currentLevelTv.setTag(null);
        this.actionButton.setTag(null);
        this.measureFab.setTag(null);
        // Stores this binding on the root view so the library can find it from that view later.
        setRootTag(root);
        // Each ClickCallback carries this binding and an id, and onCallbackClick switches on the
        // same ids. Id 1 is wired to the measure FAB, 2 to the pause button, 3 to the start
        // button, 4 to the mode layout and 5 to the action button in executeBindings.
        this.pauseListener = new ClickCallback(this, 2);
        this.resetListener = new ClickCallback(this, 5);
        this.stopListener = new ClickCallback(this, 1);
        this.shiftListener = new ClickCallback(this, 4);
        this.startListener = new ClickCallback(this, 3);
        // Flag 256 requests a full first pass, which fills every bound view and attaches the
        // listeners and text watchers.
        synchronized (this) {
            this.dirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public final void onCallbackClick(final int sourceId) {
        switch (sourceId) {
            case 1: {
                // Reads the field once into a local, so the null check and the call use the same
                // reference even if setViewModel runs in between.
                final MeasurementViewModel updatedViewModel = viewModel;
                if (updatedViewModel != null) {
                    updatedViewModel.onMeasureClick();
                }
                break;
            }
            case 2: {
                final MeasurementViewModel updatedViewModel = viewModel;
                if (updatedViewModel != null) {
                    updatedViewModel.toggleMeasurementMode();
                }
                break;
            }
            case 3: {
                final MeasurementViewModel updatedViewModel = viewModel;
                if (updatedViewModel != null) {
                    updatedViewModel.runIfPermitted(new MeasurementCommand(updatedViewModel, 1));
                }
                break;
            }
            case 4: {
                final MeasurementViewModel updatedViewModel = viewModel;
                if (updatedViewModel != null) {
                    updatedViewModel.toggleMeasurementMode();
                }
                break;
            }
            case 5: {
                final MeasurementViewModel updatedViewModel = viewModel;
                if (updatedViewModel != null) {
                    updatedViewModel.runIfPermitted(new MeasurementCommand(updatedViewModel, 0));
                }
                break;
            }
        }
    }

    @Override
    protected final void executeBindings() {
        long state;
        // Takes the pending flags and clears them in one locked step. A change arriving during
        // this pass therefore sets a fresh flag and gets its own pass instead of being lost.
        synchronized (this) {
            state = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final MeasurementViewModel updatedViewModel = this.viewModel;
        String currentLevelLabel = null;
        // 511 covers flags 1 through 256; a pass with none of them set writes nothing.
        if ((state & 511L) != 0L) {
            String rangeLabel = null;
            String rangeCaption = null;
            int chartVisibility = 0;
            String shiftLabel = null;
            String criteriaLabel = null;
            int buttonsVisibility = 0;
            if ((state & 385L) != 0L) {
                LiveData currentLevelData = null;
                if (updatedViewModel != null) {
                    currentLevelData = updatedViewModel.currentLevelText;
                }
                // Registers slot 0 on whichever LiveData the current view model holds, replacing
                // the observer on any previous object, or dropping it when there is no view model.
                // Later changes come back through onFieldChange with local field id 0.
                updateLiveDataRegistration(0, currentLevelData);
                if (currentLevelData != null) {
                    currentLevelLabel = (String) currentLevelData.getValue();
                }
            }
            if ((state & 386L) != 0L) {
                LiveData rangeData = null;
                if (updatedViewModel != null) {
                    rangeData = updatedViewModel.commentText;
                }
                // The slot ids 0–6 registered in this method are the ids that onFieldChange
                // switches on.
                updateLiveDataRegistration(1, rangeData);
                if (rangeData != null) {
                    rangeLabel = (String) rangeData.getValue();
                }
            }
            if ((state & 388L) != 0L) {
                LiveData isListening = null;
                if (updatedViewModel != null) {
                    isListening = updatedViewModel.listeningState;
                }
                updateLiveDataRegistration(2, isListening);
                final Boolean isListeningValue = (isListening != null) ? (Boolean) isListening.getValue() : null;
                final boolean listening = ViewDataBinding.safeUnbox(isListeningValue);
                if ((state & 388L) != 0L) {
                    state |= (listening ? 1024L : 512L);
                }
                // 0 is View.VISIBLE and 8 is View.GONE; safeUnbox turns a null listening state
                // into false, so the layout stays hidden until it holds true.
                chartVisibility = (listening ? 0 : 8);
            }
            if ((state & 392L) != 0L) {
                LiveData shiftData = null;
                if (updatedViewModel != null) {
                    shiftData = updatedViewModel.shiftText;
                }
                updateLiveDataRegistration(3, shiftData);
                if (shiftData != null) {
                    shiftLabel = (String) shiftData.getValue();
                }
            }
            if ((state & 400L) != 0L) {
                LiveData rangeLabelData = null;
                if (updatedViewModel != null) {
                    rangeLabelData = updatedViewModel.rangeCaptionText;
                }
                updateLiveDataRegistration(4, rangeLabelData);
                if (rangeLabelData != null) {
                    rangeCaption = (String) rangeLabelData.getValue();
                }
            }
            if ((state & 416L) != 0L) {
                LiveData criteriaData = null;
                if (updatedViewModel != null) {
                    criteriaData = updatedViewModel.criteriaText;
                }
                updateLiveDataRegistration(5, criteriaData);
                if (criteriaData != null) {
                    criteriaLabel = (String) criteriaData.getValue();
                }
            }
            if ((state & 448L) != 0L) {
                LiveData modeData = null;
                if (updatedViewModel != null) {
                    modeData = updatedViewModel.measurementMode;
                }
                updateLiveDataRegistration(6, modeData);
                final MeasurementMode measurementMode = (modeData != null) ? (MeasurementMode) modeData.getValue() : null;
                final boolean inMeasurementById = measurementMode == MeasurementMode.REGULAR;
                if ((state & 448L) != 0L) {
                    state |= (inMeasurementById ? 4096L : 2048L);
                }
                // Only MeasurementMode.REGULAR hides modeLayout; any other mode, or null, leaves
                // it visible.
                buttonsVisibility = (inMeasurementById ? 8 : 0);
            }
            // Every value is gathered above before any view is written below.
            if ((state & 386L) != 0L) {
                TextBindings.setText(this.rangeInput, rangeLabel);
            }
            // Listeners and text watchers are attached only on a full refresh, from the
            // constructor or invalidateAll. setViewModel alone does not reattach them, and the
            // callbacks read the viewModel field when they fire.
            if ((state & 256L) != 0L) {
                TextBindings.setTextWatcher(this.rangeInput, this.rootCallback);
                this.modeLayout.setOnClickListener(this.shiftListener);
                this.pauseButton.setOnClickListener(this.pauseListener);
                this.startButton.setOnClickListener(this.startListener);
                TextBindings.setTextWatcher(this.currentLevelTv, this.textCallback);
                this.actionButton.setOnClickListener(this.resetListener);
                this.measureFab.setOnClickListener(this.stopListener);
            }
            if ((state & 448L) != 0L) {
                this.modeLayout.setVisibility(buttonsVisibility);
            }
            if ((state & 392L) != 0L) {
                TextBindings.setText(this.shiftTv, shiftLabel);
            }
            if ((state & 400L) != 0L) {
                TextBindings.setText(this.rangeCaptionTv, rangeCaption);
            }
            if ((state & 388L) != 0L) {
                this.contentLayout.setVisibility(chartVisibility);
            }
            if ((state & 416L) != 0L) {
                TextBindings.setText(this.startButton, criteriaLabel);
            }
            if ((state & 385L) != 0L) {
                TextBindings.setText(this.currentLevelTv, currentLevelLabel);
            }
        }
    }

    /**
     * Flag 128 is part of every LiveData mask, so the next pass re-registers all seven slots
     * against the new object and rereads their values. Listeners are left untouched.
     */
    public final void setViewModel(MeasurementViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 128L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (!(variable instanceof MeasurementViewModel)) return false;
        setViewModel((MeasurementViewModel) variable);
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, final Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                final LiveData subject = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1;
                    }
                    return true;
                }
                break;
            }
            case 1: {
                final LiveData subject = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2;
                    }
                    return true;
                }
                break;
            }
            case 2: {
                final LiveData subject = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4;
                    }
                    return true;
                }
                break;
            }
            case 3: {
                final LiveData subject = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 8;
                    }
                    return true;
                }
                break;
            }
            case 4: {
                final LiveData subject = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 16;
                    }
                    return true;
                }
                break;
            }
            case 5: {
                final LiveData subject = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 32;
                    }
                    return true;
                }
                break;
            }
            case 6: {
                final LiveData subject2 = (LiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 64L;
                    }
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
