/*
 * Priority2 value whose priority is fixed at 0.9, so all instances compare equal and share one
 * hash code. equals and hashCode both go through getPriority, using Double.compare and
 * Double.hashCode.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android;

public final class CallAfterMoreImportantActions implements Priority2 {
    private static final double priority = 0.9d;

    @Override // com.quanoria.android.apps.lifecycle.manager.lib.android.Priority2
    public final double getPriority() {
        return priority;
    }

    public final String toString() {
        return "CallAfterMoreImportantActions(priority=" + getPriority() + ')';
    }

    public final int hashCode() {
        return Double.hashCode(getPriority());
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CallAfterMoreImportantActions)) {
            return false;
        }
        CallAfterMoreImportantActions that = (CallAfterMoreImportantActions) other;
        return Double.compare(getPriority(), that.getPriority()) == 0;
    }
}
