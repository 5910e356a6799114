/*
 * Pairs an int dB level with an exposureTime that stays mutable after construction. equals and
 * hashCode include exposureTime, so changing it changes both equality and hash.
 */
package zenbetix;

public final class GeneralDoseExposure
{

    public final int dbLevel;
    /**
     * The only non-final field; its unit is set by callers and not fixed here.
     */
    public long exposureTime;

    public GeneralDoseExposure(int dbLevel, long exposureTime)
    {
        this.dbLevel = dbLevel;
        this.exposureTime = exposureTime;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof GeneralDoseExposure))
        {
            return false;
        } else
        {
            GeneralDoseExposure generaldoseexposure = (GeneralDoseExposure)obj;
            return dbLevel == generaldoseexposure.dbLevel && exposureTime == generaldoseexposure.exposureTime;
        }
    }

    @Override
    public final int hashCode()
    {
        int i = Integer.hashCode(dbLevel);
        // Result is 31 × dbLevel hash + exposureTime hash, following the field order in equals.
        return Long.hashCode(exposureTime) + i * 31;
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("GeneralDoseExposure(dbLevel=")).append(dbLevel).append(", exposureTime=").append(exposureTime).append(")").toString();
    }
}
