package com.quanoria.android.apps.ads.lib.android.blocker;

public final class BlockerHolder {
    public static final BlockerHolder instance = new BlockerHolder();
    /**
     * Process-wide blocker state, shared by every reader of this holder.
     */
    public static final UserActionBlockerImpl blockerState = new UserActionBlockerImpl();
    public static final UserActionBlockerImpl blocker = blockerState;

    /**
     * Shows or lifts the block after a change, e.g. of the purchase state.
     */
    public final void update() {
        blockerState.updateBlock();
    }
}
