/*
 * Priority2 value that holds a priority chosen at construction. Equality uses Double.compare, so
 * 0.0 and -0.0 differ while two NaN priorities are equal. hashCode uses the same double bits,
 * which keeps it consistent with equals.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android;

public final class CallIfNoMoreImportantActions implements Priority2 {
    public final double priority;

    public CallIfNoMoreImportantActions(double priority) {
        this.priority = priority;
    }

    @Override // com.quanoria.android.apps.lifecycle.manager.lib.android.Priority2
    public final double getPriority() {
        return this.priority;
    }

    public final String toString() {
        return "CallIfNoMoreImportantActions(priority=" + getPriority() + ')';
    }

    public final int hashCode() {
        return Double.hashCode(getPriority());
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CallIfNoMoreImportantActions)) {
            return false;
        }
        CallIfNoMoreImportantActions that = (CallIfNoMoreImportantActions) other;
        return Double.compare(getPriority(), that.getPriority()) == 0;
    }
}
