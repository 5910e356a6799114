/*
 * Binds a measurement screen layout to a MeasurementViewModel. The constructor maps the inflated
 * views, builds five click callbacks and schedules a first pass. Later, executeBindings copies
 * eight LiveData values into text, visibility and icon properties. Change tracking runs through
 * the long dirtyFlags bitmask: bits 0x1 to 0x80 each mark one LiveData and are set by
 * onFieldChange, 0x100 marks a new view model, and 0x200 marks a full invalidation.
 * executeBindings takes and clears the mask under the object lock, then reads and writes only the
 * values whose bits are set. Clicks reach onCallbackClick by numeric id, and two text watchers
 * push edits back into LiveData.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.InverseBindingListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableRes;
import app.res.IdRes;
import com.fenvinia.sensor.ui.screen.measurement.MeasurementCommand;
import com.fenvinia.sensor.ui.screen.measurement.MeasurementMode;
import com.fenvinia.sensor.ui.screen.measurement.MeasurementViewModel;
import com.fenvinia.sensor.ui.widgets.CircularProgressView;
import com.fenvinia.sensor.ui.widgets.LockableScrollView;
import com.fenvinia.sensor.ui.widgets.SoundChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import callback.ClickCallback;
import callback.ClickCallbackListener;

public final class MeasurementBinding extends AbstractMeasurementBinding implements ClickCallbackListener {

    /**
     * Maps layout view ids to slots in the array built by mapBindings, giving slots 11 to 24; the
     * views in the lower slots 0 to 10 are the ones whose binding tags the constructor clears.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    static {
        viewIdToIndex.put(IdRes.scrollView, 11);
        viewIdToIndex.put(IdRes.shiftsBtn, 12);
        viewIdToIndex.put(IdRes.measurementTitleTv, 13);
        viewIdToIndex.put(IdRes.currentMeasurementTitleTv, 14);
        viewIdToIndex.put(IdRes.maxMinTitleTv, 15);
        viewIdToIndex.put(IdRes.soundChart, 16);
        viewIdToIndex.put(IdRes.reportBtn, 17);
        viewIdToIndex.put(IdRes.dosimeterTitleTv, 18);
        viewIdToIndex.put(IdRes.dosimeterProgressView, 19);
        viewIdToIndex.put(IdRes.audioDataList, 20);
        viewIdToIndex.put(IdRes.dosimeterList, 21);
        viewIdToIndex.put(IdRes.alertLvlGuideline, 22);
        viewIdToIndex.put(IdRes.alertLevelTitleTv, 23);
        viewIdToIndex.put(IdRes.tunOnOffBtn, 24);
    }

    /**
     * Views from slots 4 and 6 that the superclass does not hold; both get click callbacks in the
     * first pass, and playButton also shows criteriaText.
     */
    public final MaterialButton modeButton;
    public final MaterialButton playButton;

    /**
     * Slot 10; shown or removed from layout by containerVisible, and GONE when that value is false
     * or null.
     */
    public final ConstraintLayout containerLayout;

    /**
     * Built once in the constructor and attached only in a 0x200 pass; each carries this binding
     * and the id that onCallbackClick switches on.
     */
    public final ClickCallback reportClickCallback;
    public final ClickCallback playClickCallback;
    public final ClickCallback stopButton2ClickCallback;
    public final ClickCallback rootClickCallback;
    public final ClickCallback actionClickCallback;

    /**
     * Inverse binding for commentInput: once installed as a text watcher, each edit writes the
     * current text into viewModel.commentText, and with no view model the edit is dropped.
     */
    public final InverseBindingListener stopListener = () -> {
        if (viewModel != null) viewModel.commentText.setValue(String.valueOf(commentInput.getText()));
    };
    /**
     * Same pattern for unitText, feeding viewModel.currentLevelText, the same LiveData that
     * executeBindings reads back into unitText under bit 0x1.
     */
    public final InverseBindingListener shiftsListener = () -> {
        if (viewModel != null) viewModel.currentLevelText.setValue(String.valueOf(unitText.getText()));
    };

    /**
     * Pending-change bitmask guarded by this object's lock; the -1 initializer is replaced by
     * 0x200 in the constructor before any pass runs.
     */
    public long dirtyFlags = -1;

    public MeasurementBinding(View root) {
        // 25 is the slot count of the mapped array, one past the highest index 24 in
        // viewIdToIndex.
        this(root, mapBindings(null, root, 25, null, viewIdToIndex));
    }

    private MeasurementBinding(View root, Object[] bindings) {
        // Each cast must match the view at that slot, or a ClassCastException is thrown here; the
        // superclass receives fourteen views, and slots 4, 6 and 10 go into this class's own
        // fields below.
        super(root, (AppCompatEditText) bindings[8], (RecyclerView) bindings[20], (ConstraintLayout) bindings[7],
                (TextView) bindings[5], (RecyclerView) bindings[21], (CircularProgressView) bindings[19],
                (TextView) bindings[2], (TextView) bindings[1], (MaterialButton) bindings[17],
                (LockableScrollView) bindings[11], (MaterialButton) bindings[9], (ImageButton) bindings[12],
                (SoundChart) bindings[16], (FloatingActionButton) bindings[3]);

        final AppCompatEditText commentInputView = (AppCompatEditText) bindings[8];
        final TextView alertLevelTitle = (TextView) bindings[23];
        final Guideline alertLevelGuideline = (Guideline) bindings[22];
        final RecyclerView audioDataList = (RecyclerView) bindings[20];
        final ConstraintLayout rootLayout = (ConstraintLayout) bindings[7];
        final TextView currentMeasurementTitle = (TextView) bindings[14];
        final TextView titleView = (TextView) bindings[5];
        final RecyclerView dosimeterList = (RecyclerView) bindings[21];
        final CircularProgressView dosimeterProgress = (CircularProgressView) bindings[19];
        final TextView dosimeterTitle = (TextView) bindings[18];
        final TextView maxMinTitle = (TextView) bindings[15];
        final TextView valueView = (TextView) bindings[2];
        final TextView measurementTitle = (TextView) bindings[13];
        final TextView unitView = (TextView) bindings[1];
        final MaterialButton reportButtonView = (MaterialButton) bindings[17];
        final LockableScrollView scrollView = (LockableScrollView) bindings[11];
        final MaterialButton stopButtonView = (MaterialButton) bindings[9];
        final ImageButton shiftsButton = (ImageButton) bindings[12];
        final SoundChart soundChart = (SoundChart) bindings[16];
        final FloatingActionButton actionButtonView = (FloatingActionButton) bindings[3];
        final TextView turnOnOffText = (TextView) bindings[24];

        // Slot 0 is the layout root, a FrameLayout; the remaining views are handed to the
        // superclass, which exposes them under its own field names.
        // Tags are cleared after mapping because data binding marks tagged views during layout
        // inflation and they must not be mapped again.
        commentInput.setTag(null);
        rootContainer.setTag(null);
        titleText.setTag(null);
        valueText.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        containerLayout = (ConstraintLayout) bindings[10];
        containerLayout.setTag(null);
        modeButton = (MaterialButton) bindings[4];
        modeButton.setTag(null);
        playButton = (MaterialButton) bindings[6];
        playButton.setTag(null);
        unitText.setTag(null);
        stopButton.setTag(null);
        actionButton.setTag(null);
        // Tags the root with this binding so the binding can be found from the view later.
        setRootTag(root);
        // listeners
        reportClickCallback = new ClickCallback(this, 5);
        playClickCallback = new ClickCallback(this, 3);
        stopButton2ClickCallback = new ClickCallback(this, 2);
        rootClickCallback = new ClickCallback(this, 4);
        actionClickCallback = new ClickCallback(this, 1);
        // request the initial binding
        synchronized (this) {
            // 0x200 is the full-invalidation bit: the first pass reads every LiveData and installs
            // every listener, just as after invalidateAll.
            dirtyFlags = 512;
        }
        // Only schedules executeBindings; the views are not written during construction.
        requestRebind();
    }

    @Override
    public final void onCallbackClick(int id) {
        // Each case copies the view model into a local and does nothing when none is set, so
        // clicks before setViewModel are ignored. Ids 2 and 4 both toggle the measurement mode;
        // ids 3 and 5 differ only in the int given to MeasurementCommand, which is handed to
        // runIfPermitted rather than run directly. Any other id falls through with no effect.
        switch (id) {
            case 1: {
                final MeasurementViewModel viewModel = this.viewModel;
                if (viewModel == null) break;
                viewModel.onMeasureClick();
                break;
            }
            case 2: {
                final MeasurementViewModel viewModel = this.viewModel;
                if (viewModel == null) break;
                viewModel.toggleMeasurementMode();
                break;
            }
            case 3: {
                final MeasurementViewModel viewModel = this.viewModel;
                if (viewModel == null) break;
                viewModel.runIfPermitted(new MeasurementCommand(viewModel, 1));
                break;
            }
            case 4: {
                final MeasurementViewModel viewModel = this.viewModel;
                if (viewModel == null) break;
                viewModel.toggleMeasurementMode();
                break;
            }
            case 5: {
                final MeasurementViewModel viewModel = this.viewModel;
                if (viewModel == null) break;
                viewModel.runIfPermitted(new MeasurementCommand(viewModel, 0));
                break;
            }
        }
    }

    @Override
    public final void executeBindings() {
        // localize variables for thread safety
        final int rootViewVisibility;
        final String viewModelCommentText;
        final String viewModelTitle;
        final int containerLayoutVisibility;
        final Drawable actionButtonDrawable;
        final String viewModelRangeText;
        final String viewModelCurrentLevel;
        final String viewModelCriteria;
        long dirtyFlags = 0;
        synchronized (this) {
            // The mask is read and zeroed in one locked step, so a change reported while this pass
            // runs sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final MeasurementViewModel viewModel = this.viewModel;

        // 0x3ff covers all ten input bits. When none is set, the else branch only fills the
        // locals, and every write further down is guarded by a mask inside 0x3ff, so nothing is
        // applied.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // Each block tests its own LiveData bit plus 0x100 and 0x200, so a new view model or a
            // full invalidation rereads all eight values. updateLiveDataRegistration ties the
            // LiveData to local id 0, which onFieldChange maps to bit 0x1. For example, a
            // currentLevelText change sets only 0x1, so only this block and the unitText write
            // below run; with a null view model, null is registered and the text becomes null.
            if ((dirtyFlags & 0x301L) != 0) {
                final LiveData currentLevelText = viewModel == null ? null : viewModel.currentLevelText;
                updateLiveDataRegistration(0, currentLevelText);
                viewModelCurrentLevel = currentLevelText == null ? null : (String) currentLevelText.getValue();
            }
            else {
                viewModelCurrentLevel = null;
            }
            if ((dirtyFlags & 0x302L) != 0) {
                final LiveData commentText = viewModel == null ? null : viewModel.commentText;
                updateLiveDataRegistration(1, commentText);
                viewModelCommentText = commentText == null ? null : (String) commentText.getValue();
            }
            else {
                viewModelCommentText = null;
            }
            if ((dirtyFlags & 0x304L) != 0) {
                final LiveData containerVisible = viewModel == null ? null : viewModel.containerVisible;
                updateLiveDataRegistration(2, containerVisible);
                // safeUnbox turns a null Boolean into false, so a missing or unset
                // containerVisible hides containerLayout.
                boolean viewModelContainerVisible = safeUnbox(containerVisible == null ? null : (Boolean) containerVisible.getValue());
                if ((dirtyFlags & 0x304L) != 0) {
                    if (viewModelContainerVisible) {
                        dirtyFlags |= 0x2000L;
                    }
                    else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                containerLayoutVisibility = viewModelContainerVisible ? View.VISIBLE : View.GONE;
            }
            else {
                containerLayoutVisibility = 0;
            }
            if ((dirtyFlags & 0x308L) != 0) {
                final LiveData title = viewModel == null ? null : viewModel.titleText;
                updateLiveDataRegistration(3, title);
                viewModelTitle = title == null ? null : (String) title.getValue();
            }
            else {
                viewModelTitle = null;
            }
            if ((dirtyFlags & 0x310L) != 0) {
                final LiveData measuring = viewModel == null ? null : viewModel.measuring;
                updateLiveDataRegistration(4, measuring);
                boolean viewModelMeasuring = safeUnbox(measuring == null ? null : (Boolean) measuring.getValue());
                if ((dirtyFlags & 0x310L) != 0) {
                    if (viewModelMeasuring) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }

                // The icon is resolved from actionButton's context on each measuring change:
                // ic_stop while measuring, and ic_play otherwise, including when measuring is
                // null.
                actionButtonDrawable = AppCompatResources.getDrawable(actionButton.getContext(), viewModelMeasuring ? DrawableRes.ic_stop : DrawableRes.ic_play);
            }
            else {
                actionButtonDrawable = null;
            }
            if ((dirtyFlags & 0x320L) != 0) {
                final LiveData rangeText = viewModel == null ? null : viewModel.rangeText;
                updateLiveDataRegistration(5, rangeText);
                viewModelRangeText = rangeText == null ? null : (String) rangeText.getValue();
            }
            else {
                viewModelRangeText = null;
            }
            if ((dirtyFlags & 0x340L) != 0) {
                final LiveData criteriaText = viewModel == null ? null : viewModel.criteriaText;
                updateLiveDataRegistration(6, criteriaText);
                viewModelCriteria = criteriaText == null ? null : (String) criteriaText.getValue();
            }
            else {
                viewModelCriteria = null;
            }
            if ((dirtyFlags & 0x380L) != 0) {
                final LiveData measurementMode = viewModel == null ? null : viewModel.measurementMode;
                updateLiveDataRegistration(7, measurementMode);
                // A null mode compares unequal to REGULAR, so a missing value leaves rootContainer
                // VISIBLE, while REGULAR makes it GONE.
                boolean viewModelMeasurementModeRegular =
                        (measurementMode == null ? null : (MeasurementMode) measurementMode.getValue()) == MeasurementMode.REGULAR;
                if ((dirtyFlags & 0x380L) != 0) {
                    if (viewModelMeasurementModeRegular) {
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                    }
                }

                rootViewVisibility = viewModelMeasurementModeRegular ? View.GONE : View.VISIBLE;
            }
            else {
                rootViewVisibility = 0;
            }
        }
        else {
            rootViewVisibility = 0;
            viewModelCommentText = null;
            containerLayoutVisibility = 0;
            viewModelTitle = null;
            actionButtonDrawable = null;
            viewModelRangeText = null;
            viewModelCriteria = null;
            viewModelCurrentLevel = null;
        }
        // Each write reuses the mask of its read, so a view is touched only when its value was
        // read in this pass and the placeholder nulls and zeros are never applied.
        if ((dirtyFlags & 0x302L) != 0) {
            TextBindings.setText(commentInput, viewModelCommentText);
        }
        // Only the constructor and invalidateAll set 0x200, so listeners and text watchers are
        // installed on the first pass and after each full invalidation, not on ordinary LiveData
        // changes.
        if ((dirtyFlags & 0x200L) != 0) {
            TextBindings.setTextWatcher(commentInput, stopListener);
            rootContainer.setOnClickListener(rootClickCallback);
            modeButton.setOnClickListener(stopButton2ClickCallback);
            playButton.setOnClickListener(playClickCallback);
            TextBindings.setTextWatcher(unitText, shiftsListener);
            stopButton.setOnClickListener(reportClickCallback);
            actionButton.setOnClickListener(actionClickCallback);
        }
        if ((dirtyFlags & 0x380L) != 0) {
            rootContainer.setVisibility(rootViewVisibility);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            TextBindings.setText(titleText, viewModelTitle);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            TextBindings.setText(valueText, viewModelRangeText);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            containerLayout.setVisibility(containerLayoutVisibility);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            TextBindings.setText(playButton, viewModelCriteria);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            TextBindings.setText(unitText, viewModelCurrentLevel);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            actionButton.setImageDrawable(actionButtonDrawable);
        }
    }

    public final void setViewModel(MeasurementViewModel viewModel) {
        // The field is assigned before the lock is taken. Bit 0x100 then makes the next pass
        // reread and re-register all eight LiveData of the new model, or register null for each
        // when the model is null, without reinstalling listeners.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the mask rather than ORing into it, since 0x200 already forces every value
            // to be reread.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // variableId is ignored: any MeasurementViewModel is accepted, and any other value,
        // including null, is rejected with false.
        if (!(variable instanceof MeasurementViewModel)) return false;
        setViewModel((MeasurementViewModel) variable);
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, that is, until executeBindings takes the mask.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A local id n registered in executeBindings sets bit 1 << n; for example, id 4
        // (measuring) sets 0x10, which the 0x310 block picks up to swap the action icon. Only
        // fieldId 0 counts, and returning true asks ViewDataBinding to rebind, while false ignores
        // the event.
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x1L;
                        return true;
                    }
                }
                break;
            case 1 :
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x2L;
                        return true;
                    }
                }
                break;
            case 2 :
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x4L;
                        return true;
                    }
                }
                break;
            case 3 :
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x8L;
                        return true;
                    }
                }
                break;
            case 4 :
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x10L;
                        return true;
                    }
                }
                break;
            case 5 :
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x20L;
                        return true;
                    }
                }
                break;
            case 6 :
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x40L;
                        return true;
                    }
                }
                break;
            case 7 :
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x80L;
                        return true;
                    }
                }
                break;
        }
        return false;
    }
}
