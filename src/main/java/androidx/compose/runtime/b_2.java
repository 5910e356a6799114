package androidx.compose.runtime;

import kotlinx.coroutines.flow.StateFlow;

/** The shortened runtime calls the app's compiled composable code makes, under their real names. */
public final class b_2 {
    private b_2() {
    }

    /** collectAsState: the flow's value as a state of the running composition. */
    public static State j(StateFlow flow, Composer composer) {
        // Starts from the flow's current value, so the state has a value at first composition.
        return SnapshotStateKt.collectAsState(flow, null, composer, 0, 1);
    }

    /** updateChangedFlags. */
    public static int D(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
