/*
 * Immutable pair of maximum and free memory amounts, with value equality over both fields and a
 * readable toString.
 */
package com.quanoria.android.apps.lifecycle.manager.lib.android;

import java.util.Arrays;

import util.Utils;

public final class MemoryInfo {
    public final long freeMemory;
    public final long maxMemory;

    /**
     * The parameter order is max first and then free, the reverse of the field declarations.
     */
    public MemoryInfo(long maxMemory, long freeMemory) {
        this.maxMemory = maxMemory;
        this.freeMemory = freeMemory;
    }

    public final String toString() {
        long maxMemory = this.maxMemory;
        long freeMemory = this.freeMemory;
        // This is the free share as a fraction, not a percentage: 256 free of 1024 max gives 0.25.
        // A zero maximum gives Infinity, or NaN when free is also zero.
        Object[] args = {Double.valueOf((freeMemory * 1.0d) / maxMemory)};
        String format = String.format("%.2f", Arrays.copyOf(args, args.length));
        StringBuilder sb = new StringBuilder("MemoryInfo(maxMemory=");
        sb.append(Utils.formatSize(this.maxMemory));
        sb.append(", freeMemory=");
        sb.append(Utils.formatSize(freeMemory));
        sb.append(", usedMemory=");
        // Used memory is derived as max minus free; it is not stored.
        sb.append(Utils.formatSize(maxMemory - freeMemory));
        sb.append(", freeMemoryPercentage=");
        sb.append(format);
        sb.append(")");
        return sb.toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MemoryInfo)) {
            return false;
        }
        MemoryInfo memoryInfo = (MemoryInfo) obj;
        return this.maxMemory == memoryInfo.maxMemory && this.freeMemory == memoryInfo.freeMemory;
    }

    public final int hashCode() {
        // Combines both fields as freeHash + 31 * maxHash, so equal objects get equal hashes.
        return Long.hashCode(this.freeMemory) + (Long.hashCode(this.maxMemory) * 31);
    }
}
