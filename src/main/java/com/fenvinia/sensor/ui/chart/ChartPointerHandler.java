package com.fenvinia.sensor.ui.chart;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * Installs horizontal drag detection on the chart's pointer input. The start, end and cancel
 * callbacks do nothing. Each drag movement goes to a ChartSelectionHandler built from the captured
 * points, the two float states, the two state holders and onSelect. That handler shares these
 * state objects with whoever created this instance.
 */
public final class ChartPointerHandler implements PointerInputEventHandler {
    public final Function1 onSelect;
    public final ArrayList points;
    public final MutableFloatState primaryState;
    public final MutableFloatState secondaryState;
    public final MutableState primaryHolder;
    public final MutableState secondaryHolder;

    public ChartPointerHandler(Function1 onSelect, ArrayList points, MutableFloatState primaryState, MutableFloatState secondaryState,
            MutableState primaryHolder, MutableState secondaryHolder) {
        this.onSelect = onSelect;
        this.points = points;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.primaryHolder = primaryHolder;
        this.secondaryHolder = secondaryHolder;
    }

    /**
     * Runs as a suspending call, so it returns either the coroutine suspension marker or Unit.
     */
    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        // Reads each field into a local before the handler and lambdas are built, so they capture
        // these exact objects.
        ArrayList points = this.points;
        MutableState primaryHolder = this.primaryHolder;
        MutableState secondaryHolder = this.secondaryHolder;
        Function1 onSelect = this.onSelect;
        MutableFloatState primaryState = this.primaryState;
        MutableFloatState secondaryState = this.secondaryState;
        // The three no-op lambdas fill the drag-start, drag-end and drag-cancel slots. A new
        // ChartSelectionHandler is created on each invoke.
        Object result = DragGestureDetectorKt.detectHorizontalDragGestures(scope, start -> Unit.INSTANCE, () -> Unit.INSTANCE,
                () -> Unit.INSTANCE, new ChartSelectionHandler(onSelect, points, primaryState, secondaryState,
                primaryHolder, secondaryHolder), continuation);
        // When detection suspends, the marker must be passed up unchanged so the coroutine
        // machinery resumes later. Any other result means detection finished, and Unit is
        // returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
