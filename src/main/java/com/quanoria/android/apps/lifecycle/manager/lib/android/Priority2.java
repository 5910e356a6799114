/*
 * Contract for anything ranked by a double priority from getPriority.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android;

public interface Priority2 {
    double getPriority();
}
