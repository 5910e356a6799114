package sqltypes;

import com.google.gson.TypeAdapter;

import java.sql.Timestamp;
import java.util.Date;

public final class SqlTimestampTypeAdapter extends TypeAdapter
{

    public static final SqlTimestampTypeAdapterFactory FACTORY = new SqlTimestampTypeAdapterFactory();
    public final TypeAdapter dateAdapter;

    public SqlTimestampTypeAdapter(TypeAdapter typeAdapter)
    {
        dateAdapter = typeAdapter;
    }

    @Override
    public final Object read(S5.a_2 reader)
    {
        Date date = (Date)dateAdapter.read(reader);
        // Only milliseconds survive the round trip. A null date stays null.
        if(date != null)
            return new Timestamp(date.getTime());
        else
            return null;
    }

    @Override
    public final void write(S5.b_2 writer, Object obj)
    {
        Timestamp timestamp = (Timestamp)obj;
        // A Timestamp is a java.util.Date, so it is written in the date adapter's format.
        dateAdapter.write(writer, timestamp);
    }

}
