package com.fenvinia.sensor.ui.chart;

import androidx.compose.foundation.gestures.s_2;
import androidx.compose.runtime.X_2;
import androidx.compose.runtime.v0_2;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import u7.c_2;

import java.util.ArrayList;

public final class ChartPointerHandler implements PointerInputEventHandler {
    public final c_2 onSelect;
    public final ArrayList points;
    public final v0_2 primaryState;
    public final v0_2 secondaryState;
    public final X_2 primaryHolder;
    public final X_2 secondaryHolder;

    public ChartPointerHandler(c_2 onSelect, ArrayList points, v0_2 primaryState, v0_2 secondaryState,
            X_2 primaryHolder, X_2 secondaryHolder) {
        this.onSelect = onSelect;
        this.points = points;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.primaryHolder = primaryHolder;
        this.secondaryHolder = secondaryHolder;
    }

    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        // Captured fields are passed into a fresh gesture listener on each pointer-input run.
        ArrayList points = this.points;
        X_2 primaryHolder = this.primaryHolder;
        X_2 secondaryHolder = this.secondaryHolder;
        c_2 onSelect = this.onSelect;
        v0_2 primaryState = this.primaryState;
        v0_2 secondaryState = this.secondaryState;
        Object result = s_2.e(scope, new ChartGestureListener(onSelect, points, primaryState, secondaryState,
                primaryHolder, secondaryHolder), continuation);
        // When detection suspends, the marker is returned as is so the coroutine machinery resumes
        // later; otherwise completion yields Unit.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
