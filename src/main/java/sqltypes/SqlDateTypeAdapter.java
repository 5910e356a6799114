/*
 * Gson adapter that converts java.sql.Date to and from JSON strings in the "MMM d, yyyy" pattern.
 * FACTORY supplies a fresh adapter only when the requested raw type is exactly java.sql.Date. Each
 * adapter owns one SimpleDateFormat, and read and write lock on the adapter before using it
 * because that class keeps mutable state.
 */
package sqltypes;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonToken;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class SqlDateTypeAdapter extends TypeAdapter
{

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {

        @Override
        public final TypeAdapter create(Gson gson, TypeToken typeToken)
        {
            // Identity comparison, so subclasses get null and Gson moves on to other factories.
            if(typeToken.getRawType() == Date.class)
                return new SqlDateTypeAdapter();
            else
                return null;
        }

    };
    /**
     * Uses the JVM default locale and time zone at construction, so month names and parsed
     * instants depend on the host.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");


    private SqlDateTypeAdapter()
    {
    }

    @Override
    public final Object read(JsonReader reader) throws IOException
    {
        // A JSON null is consumed and maps to a null Date without touching the format.
        if(reader.peek() == JsonToken.NULL)
        {
            reader.nextNull();
            return null;
        }
        String s = reader.nextString();
        synchronized(this)
        {
            TimeZone timezone = dateFormat.getTimeZone();
            ParseException parseexception;
            try
            {
                // parse yields a java.util.Date; only its millisecond value is carried into the
                // java.sql.Date.
                Date date = new Date(dateFormat.parse(s).getTime());
                return date;
            }
            catch(ParseException e) {
                parseexception = e;
            } finally {
                // parsing may change the format's time zone
                dateFormat.setTimeZone(timezone);
            }
            // Reached only after a ParseException; the message names the input and the reader's
            // previous path and keeps the parse error as cause.
            throw new JsonSyntaxException((new StringBuilder("Failed parsing '")).append(s).append("' as SQL Date; at path ").append(reader.getPreviousPath()).toString(), parseexception);
        }
    }

    @Override
    public final void write(JsonWriter writer, Object obj) throws IOException
    {
        Date date = (Date)obj;
        // A null value writes only writer.nullValue() and skips the format.
        if(date == null)
        {
            writer.nullValue();
            return;
        }
        String s;
        // Same lock as read, so a format call never overlaps a parse on the shared format.
        synchronized(this)
        {
            s = dateFormat.format(date);
        }
        writer.value(s);
    }
}
