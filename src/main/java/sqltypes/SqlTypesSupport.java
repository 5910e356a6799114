/*
 * Decides once, at class load, whether java.sql types can be handled. If java.sql.Date loads, the
 * three factories are published; otherwise they stay null and sqlTypesSupported is false. Callers
 * must check the flag, or the factory for null, before registering them.
 */
package sqltypes;

import com.google.gson.TypeAdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

public abstract class SqlTypesSupport
{

    public static final boolean sqlTypesSupported;
    public static TypeAdapterFactory dateFactory;
    public static TypeAdapterFactory timeFactory;
    public static SqlTimestampTypeAdapterFactory timestampFactory;

    public SqlTypesSupport()
    {
    }

    static 
    {
        boolean flag;
        // java.sql is not available on every platform
        try
        {
            // Only loadability matters; the returned Class is discarded.
            Class.forName("java.sql.Date");
            flag = true;
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            flag = false;
        }
        sqlTypesSupported = flag;
        // Both SqlDateType instances are created and not kept.
        if(flag)
        {
            new SqlDateType(0, Date.class);
            new SqlDateType(1, Timestamp.class);
            dateFactory = SqlDateTypeAdapter.FACTORY;
            timeFactory = SqlTimeTypeAdapter.FACTORY;
            timestampFactory = SqlTimestampTypeAdapter.FACTORY;
        } else
        {
            dateFactory = null;
            timeFactory = null;
            timestampFactory = null;
        }
    }
}
