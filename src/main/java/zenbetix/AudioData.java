/*
 * Value holder for one measurement run: total run time, the LAeq, Lmax, LCpeak and TWA figures,
 * and two lists of measurements. dBALevel is mutable and starts at zero. equals, hashCode and
 * toString all cover the same eight fields, so two instances are equal only when every field
 * matches.
 */
package zenbetix;


import java.util.ArrayList;

public final class AudioData
{

    /**
     * Not a constructor argument; starts at 0.0 but is still compared in equals and mixed into
     * hashCode.
     */
    public float dBALevel;
    public long totalRunTime;
    public float LAeq;
    public float Lmax;
    public float LCpeak;
    public float TWA;
    /**
     * Stored by reference without copying, so changes made through the caller's list change this
     * object's equality and hash.
     */
    public final ArrayList allDBAMeasurements;
    public final ArrayList allRawDBAMeasurements;

    public AudioData(long totalRunTime, float LAeq, float Lmax, float LCpeak, float TWA, ArrayList allDBAMeasurements, ArrayList allRawDBAMeasurements)
    {
        dBALevel = 0.0F;
        this.totalRunTime = totalRunTime;
        this.LAeq = LAeq;
        this.Lmax = Lmax;
        this.LCpeak = LCpeak;
        this.TWA = TWA;
        // No null check; a null list here makes equals and hashCode throw.
        this.allDBAMeasurements = allDBAMeasurements;
        this.allRawDBAMeasurements = allRawDBAMeasurements;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof AudioData))
            return false;
        AudioData audiodata = (AudioData)obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // Float.hashCode.
        return Float.compare(dBALevel, audiodata.dBALevel) == 0 && totalRunTime == audiodata.totalRunTime && Float.compare(LAeq, audiodata.LAeq) == 0 && Float.compare(Lmax, audiodata.Lmax) == 0 && Float.compare(LCpeak, audiodata.LCpeak) == 0 && Float.compare(TWA, audiodata.TWA) == 0 && allDBAMeasurements.equals(audiodata.allDBAMeasurements) && allRawDBAMeasurements.equals(audiodata.allRawDBAMeasurements);
    }

    @Override
    public final int hashCode()
    {
        // Each step adds the next field's hash and multiplies by 31; the last list hash is added
        // without a further multiply. int overflow simply wraps.
        int i = Float.hashCode(dBALevel);
        int j = (Long.hashCode(totalRunTime) + i * 31) * 31;
        int k = (Float.hashCode(LAeq) + j) * 31;
        int l = (Float.hashCode(Lmax) + k) * 31;
        int i1 = (Float.hashCode(LCpeak) + l) * 31;
        int j1 = (Float.hashCode(TWA) + i1) * 31;
        int k1 = (allDBAMeasurements.hashCode() + j1) * 31;
        ArrayList arraylist = allRawDBAMeasurements;
        // Because dBALevel and the other non-final fields feed the hash, changing them after
        // insertion into a hash-based collection changes the bucket.
        return k1 + arraylist.hashCode();
    }

    @Override
    public final String toString()
    {
        float f = dBALevel;
        long l = totalRunTime;
        float f1 = LAeq;
        float f2 = Lmax;
        float f3 = LCpeak;
        float f4 = TWA;
        ArrayList arraylist = allDBAMeasurements;
        ArrayList arraylist1 = allRawDBAMeasurements;
        StringBuilder stringbuilder = new StringBuilder("AudioData(dBALevel=");
        stringbuilder.append(f);
        stringbuilder.append(", totalRunTime=");
        stringbuilder.append(l);
        stringbuilder.append(", LAeq=");
        stringbuilder.append(f1);
        stringbuilder.append(", Lmax=");
        stringbuilder.append(f2);
        stringbuilder.append(", LCpeak=");
        stringbuilder.append(f3);
        stringbuilder.append(", TWA=");
        stringbuilder.append(f4);
        stringbuilder.append(", allDBAMeasurements=");
        stringbuilder.append(arraylist);
        stringbuilder.append(", allRawDBAMeasurements=");
        stringbuilder.append(arraylist1);
        stringbuilder.append(")");
        return stringbuilder.toString();
    }
}
