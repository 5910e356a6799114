/*
 * Immutable pairing of a whole-number dB level with the longest allowed exposure at that level, in
 * milliseconds. Two static tables list these pairs in ascending dbLevel order. In oshaLimits each
 * +5 dB halves the time, and in nioshLimits each +3 dB does. The type has value equality over both
 * fields.
 */
package zenbetix;

import java.util.concurrent.TimeUnit;

public final class DoseMaxExposure
{

    /**
     * Seven rows from 85 to 115 dB in 5 dB steps; the time runs from 16 hours at 85 dB to 15
     * minutes at 115 dB, for example 8 hours at 90 dB.
     */
    public static final DoseMaxExposure oshaLimits[] = {
        new DoseMaxExposure(85, TimeUnit.HOURS.toMillis(16L)), new DoseMaxExposure(90, TimeUnit.HOURS.toMillis(8L)), new DoseMaxExposure(95, TimeUnit.HOURS.toMillis(4L)), new DoseMaxExposure(100, TimeUnit.HOURS.toMillis(2L)), new DoseMaxExposure(105, TimeUnit.HOURS.toMillis(1L)), new DoseMaxExposure(110, TimeUnit.MINUTES.toMillis(30L)), new DoseMaxExposure(115, TimeUnit.MINUTES.toMillis(15L))
    };
    /**
     * Filled in the static block below; eleven rows from 85 to 115 dB in 3 dB steps.
     */
    public static final DoseMaxExposure nioshLimits[];
    public final int dbLevel;
    /**
     * Milliseconds, produced by TimeUnit conversions; 8 hours is 28,800,000 ms.
     */
    public final long maxTime;

    public DoseMaxExposure(int dbLevel, long maxTime)
    {
        this.dbLevel = dbLevel;
        this.maxTime = maxTime;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof DoseMaxExposure))
        {
            return false;
        } else
        {
            DoseMaxExposure doseMaxExposure = (DoseMaxExposure)obj;
            return dbLevel == doseMaxExposure.dbLevel && maxTime == doseMaxExposure.maxTime;
        }
    }

    @Override
    public final int hashCode()
    {
        int i = Integer.hashCode(dbLevel);
        return Long.hashCode(maxTime) + i * 31;
    }

    @Override
    public final String toString()
    {
        int i = dbLevel;
        long l = maxTime;
        StringBuilder stringbuilder = new StringBuilder("DoseMaxExposure(dbLevel=");
        stringbuilder.append(i);
        stringbuilder.append(", maxTime=");
        stringbuilder.append(l);
        stringbuilder.append(")");
        return stringbuilder.toString();
    }

    static 
    {
        // Starts at 8 hours for 85 dB. Below 15 minutes, whole seconds are used: 450, 225, 112,
        // 56, 28. Halving 225 gives 112.5, stored as 112, so the last three rows are not exact
        // halvings of 225.
        nioshLimits = (new DoseMaxExposure[] {
            new DoseMaxExposure(85, TimeUnit.HOURS.toMillis(8L)), new DoseMaxExposure(88, TimeUnit.HOURS.toMillis(4L)), new DoseMaxExposure(91, TimeUnit.HOURS.toMillis(2L)), new DoseMaxExposure(94, TimeUnit.HOURS.toMillis(1L)), new DoseMaxExposure(97, TimeUnit.MINUTES.toMillis(30L)), new DoseMaxExposure(100, TimeUnit.MINUTES.toMillis(15L)), new DoseMaxExposure(103, TimeUnit.SECONDS.toMillis(450L)), new DoseMaxExposure(106, TimeUnit.SECONDS.toMillis(225L)), new DoseMaxExposure(109, TimeUnit.SECONDS.toMillis(112L)), new DoseMaxExposure(112, TimeUnit.SECONDS.toMillis(56L)), new DoseMaxExposure(115, TimeUnit.SECONDS.toMillis(28L))
        });
    }
}
