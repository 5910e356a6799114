package com.fenvinia.sensor.ui.chart;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.n_2;

import com.fenvinia.sensor.ui.screen.history.HistoryScreen;

import formatting.DisplayFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import u7.a_2;
import u7.c_2;

import java.util.List;

/**
 * Restart lambda shared by the chart switch (variant 0) and the history header (variant 1).
 */
public final class ChartSwitchLambda implements Function2 {
    /**
     * 0 restarts ChartSwitch, 1 restarts HistoryHeader; the generic Object fields are cast back to
     * that composable's argument types.
     */
    public final int variant;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final c_2 callback;
    /**
     * Holds the selected Long for variant 0 and the n_2 layout for variant 1.
     */
    public final Object lastArg;

    /**
     * The changed argument is not stored, so restarts always pass flags built from 1 alone.
     */
    public ChartSwitchLambda(String title, a_2 firstAction, a_2 secondAction, c_2 callback, n_2 layout, int changed) {
        variant = 1;
        firstArg = title;
        secondArg = firstAction;
        thirdArg = secondAction;
        this.callback = callback;
        lastArg = layout;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    // Only the force-recompose bit is set, because the caller's original changed
                    // flags were discarded.
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                    Modifier modifier = (Modifier) thirdArg;
                    Long selected = (Long) lastArg;
                    ChartComposables.ChartSwitch((List) firstArg, (DisplayFormatter) secondArg, callback, modifier,
                            selected, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                    c_2 onAction = callback;
                    n_2 layout = (n_2) lastArg;
                    HistoryScreen.HistoryHeader((String) firstArg, (a_2) secondArg, (a_2) thirdArg, onAction, layout,
                            composer, updatedFlags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Argument order differs from the field order: modifier goes in thirdArg and selected in
     * lastArg, matching the casts in invoke.
     */
    public ChartSwitchLambda(List points, DisplayFormatter formatter, c_2 callback, Modifier modifier, Long selected,
            int changed) {
        variant = 0;
        firstArg = points;
        secondArg = formatter;
        this.callback = callback;
        thirdArg = modifier;
        lastArg = selected;
    }
}
