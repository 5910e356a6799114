/*
 * Immutable pairing of a valueDBA reading with a long time value. It has value equality over both
 * fields.
 */
package zenbetix;

public final class AudioMeasurement
{

    public final float valueDBA;
    public final long time;

    public AudioMeasurement(float valueDBA, long time)
    {
        this.valueDBA = valueDBA;
        this.time = time;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof AudioMeasurement))
        {
            return false;
        } else
        {
            AudioMeasurement audiomeasurement = (AudioMeasurement)obj;
            // Float.compare makes NaN equal to itself and keeps 0.0 and -0.0 apart.
            return Float.compare(valueDBA, audiomeasurement.valueDBA) == 0 && time == audiomeasurement.time;
        }
    }

    @Override
    public final int hashCode()
    {
        int i = Float.hashCode(valueDBA);
        // Result is 31 × hash(valueDBA) + hash(time), the same order as equals checks.
        return Long.hashCode(time) + i * 31;
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("AudioMeasurement(valueDBA=")).append(valueDBA).append(", time=").append(time).append(")").toString();
    }
}
