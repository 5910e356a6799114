/*
 * Gson adapter for java.sql.Timestamp that delegates all text handling to a java.util.Date
 * adapter. Reading converts the delegate's Date into a Timestamp with the same millisecond value.
 * Writing hands the Timestamp straight to the delegate, which accepts it because Timestamp extends
 * java.util.Date.
 */
package sqltypes;

import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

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
    public final Object read(JsonReader reader) throws IOException
    {
        // A null from the delegate passes through as null rather than becoming a Timestamp.
        Date date = (Date)dateAdapter.read(reader);
        if(date != null)
            return new Timestamp(date.getTime());
        else
            return null;
    }

    @Override
    public final void write(JsonWriter writer, Object obj) throws IOException
    {
        Timestamp timestamp = (Timestamp)obj;
        dateAdapter.write(writer, timestamp);
    }

}
