package sqltypes;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * Turns a parsed java.util.Date into the SQL date type it stands for: kind 0 gives java.sql.Date,
 * any other kind java.sql.Timestamp.
 */
public final class SqlDateType
{
    public final int kind;
    public final Class<? extends java.util.Date> dateClass;

    public SqlDateType(int kind, Class<? extends java.util.Date> dateClass)
    {
        this.kind = kind;
        this.dateClass = dateClass;
    }

    public java.util.Date deserialize(java.util.Date date)
    {
        // Only the millisecond time is copied; a Timestamp built this way keeps those
        // milliseconds, and a null date throws.
        return kind == 0 ? new Date(date.getTime()) : new Timestamp(date.getTime());
    }
}
