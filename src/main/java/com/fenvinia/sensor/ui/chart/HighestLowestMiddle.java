/*
 * Immutable value holding three doubles, highest, lowest and middle, with field-by-field equality,
 * a matching hash and a readable string form.
 */
package com.fenvinia.sensor.ui.chart;

public final class HighestLowestMiddle {
    public final double highest;
    public final double lowest;
    public final double middle;

    public HighestLowestMiddle(double highest, double lowest, double middle) {
        this.highest = highest;
        this.lowest = lowest;
        this.middle = middle;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HighestLowestMiddle)) {
            return false;
        }
        HighestLowestMiddle other = (HighestLowestMiddle) o;
        double otherHighest = other.highest;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.hashCode, so equal objects always hash alike.
        if (Double.compare(this.highest, otherHighest) != 0) {
            return false;
        }
        if (Double.compare(lowest, other.lowest) != 0) {
            return false;
        }
        return Double.compare(middle, other.middle) == 0;
    }

    @Override
    public final int hashCode() {
        // Computes (h(highest)*31 + h(lowest))*31 + h(middle) with int overflow wrapping. For
        // example, all three fields at 0.0 give a hash of 0.
        int result = Double.hashCode(highest) * 31;
        int combined = (Double.hashCode(lowest) + result) * 31;
        return Double.hashCode(middle) + combined;
    }

    @Override
    public final String toString() {
        return "HighestLowestMiddle(highest=" + highest + ", lowest=" + lowest + ", middle=" + middle + ")";
    }
}
