/*
 * ArrayAdapter whose id behaviour depends on which constructor built it. The two-argument form
 * sets mode 0 and keeps the platform defaults. The array form sets mode 1, so each position is its
 * own id and ids are reported as stable.
 */
package com.fenvinia.sensor.ui.screen.history;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class HistoryArrayAdapter extends ArrayAdapter {
    public final int mode;

    public HistoryArrayAdapter(Context context, int resource) {
        super(context, resource);
        this.mode = 0;
    }

    @Override
    public long getItemId(int position) {
        switch (mode) {
            case 1: {
                // In mode 1, position 3 yields id 3.
                return (long)position;
            }
            default: {
                return super.getItemId(position);
            }
        }
    }

    @Override
    public boolean hasStableIds() {
        switch (mode) {
            case 1: {
                return true;
            }
            default: {
                return super.hasStableIds();
            }
        }
    }


    public HistoryArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.mode = 1;
    }
}
