/*
 * Stores the arguments of one ChartComposables.ChartContent call so that Compose can call it again
 * later. When invoked with a Composer, it runs ChartContent again with the same formatter, points,
 * selection, modifier, timestamp and callback. All three switch branches make the identical call,
 * so variant has no effect on the result.
 */
package com.fenvinia.sensor.ui.chart;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import formatting.DisplayFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Restart lambda that re-invokes the chart content composable with the captured arguments.
 */
public final class ChartContentLambda implements Function2 {
    /**
     * Chooses a switch branch. Every branch behaves the same, so any int value works.
     */
    public final int variant;
    public final DisplayFormatter formatter;
    public final List points;
    public final Long selected;
    public final Modifier modifier;
    public final long timestamp;
    public final Function1 onSelect;
    /**
     * The changed-flag bits from the original ChartContent call, used again on each invocation.
     */
    public final int changed;

    /**
     * Parameter order differs from field order: variant comes last here and is assigned first.
     */
    public ChartContentLambda(DisplayFormatter formatter, List points, Long selected, Modifier modifier, long timestamp,
            Function1 onSelect, int changed, int variant) {
        this.variant = variant;
        this.formatter = formatter;
        this.points = points;
        this.selected = selected;
        this.modifier = modifier;
        this.timestamp = timestamp;
        this.onSelect = onSelect;
        this.changed = changed;
    }

    /**
     * o must be a Composer, or the cast throws ClassCastException. o1 is ignored, and the method
     * always returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    // ORs 1 into the stored flags, then lets updateChangedFlags adjust the result
                    // before ChartContent receives it. For example, a stored value of 6 becomes 7
                    // before the call.
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    long time = timestamp;
                    Function1 callback = onSelect;
                    ChartComposables.ChartContent(formatter, points, selected, modifier, time, callback, composer,
                            updatedFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) o;
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    long time = timestamp;
                    Function1 callback = onSelect;
                    ChartComposables.ChartContent(formatter, points, selected, modifier, time, callback, composer,
                            updatedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    long time = timestamp;
                    Function1 callback = onSelect;
                    ChartComposables.ChartContent(formatter, points, selected, modifier, time, callback, composer,
                            updatedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
