package com.fenvinia.sensor.ui.chart;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.fenvinia.sensor.ui.screen.history.HistoryScreen;

import formatting.DisplayFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * Restart lambda shared by the chart switch (variant 0) and the history header (variant 1).
 */
public final class ChartSwitchLambda implements Function2 {
    /**
     * 0 routes to ChartComposables.ChartSwitch and 1 to HistoryScreen.HistoryHeader. Only the
     * constructor sets it.
     */
    public final int variant;
    /**
     * A List of points for variant 0, or a String title for variant 1.
     */
    public final Object firstArg;
    /**
     * A DisplayFormatter for variant 0, or the first Function0 action for variant 1.
     */
    public final Object secondArg;
    /**
     * A Modifier for variant 0, or the second Function0 action for variant 1.
     */
    public final Object thirdArg;
    public final Function1 callback;
    /**
     * Holds the selected Long for variant 0 and the Modifier layout for variant 1.
     */
    public final Object lastArg;

    /**
     * Builds the variant 1 form. The title and the two actions go into the generic slots, and the
     * layout goes into lastArg.
     */
    public ChartSwitchLambda(String title, Function0 firstAction, Function0 secondAction, Function1 callback, Modifier layout, int changed) {
        variant = 1;
        firstArg = title;
        secondArg = firstAction;
        thirdArg = secondAction;
        this.callback = callback;
        lastArg = layout;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The casts in each branch depend on which constructor filled the slots. Any variant other
        // than 0 takes the HistoryHeader branch.
        switch (variant) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    // The flags come from the constant 1 alone, not from a stored value.
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                    // In variant 0, thirdArg holds the modifier and lastArg holds the selection.
                    // The call passes them in the order ChartSwitch expects: points, formatter,
                    // callback, modifier, selected.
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
                    Function1 onAction = callback;
                    Modifier layout = (Modifier) lastArg;
                    HistoryScreen.HistoryHeader((String) firstArg, (Function0) secondArg, (Function0) thirdArg, onAction, layout,
                            composer, updatedFlags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Builds the variant 0 form. Note that the modifier goes into thirdArg and the selected value
     * into lastArg.
     */
    public ChartSwitchLambda(List points, DisplayFormatter formatter, Function1 callback, Modifier modifier, Long selected,
            int changed) {
        variant = 0;
        firstArg = points;
        secondArg = formatter;
        this.callback = callback;
        thirdArg = modifier;
        lastArg = selected;
    }
}
