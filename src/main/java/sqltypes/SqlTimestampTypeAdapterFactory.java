/*
 * Builds the Timestamp adapter on demand. For the exact raw type Timestamp it fetches Gson's
 * adapter for java.util.Date and wraps it; for any other type it returns null so Gson keeps
 * searching.
 */
package sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import com.google.gson.TypeAdapterFactory;

import java.sql.Timestamp;
import java.util.Date;

public class SqlTimestampTypeAdapterFactory implements TypeAdapterFactory
{

    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken)
    {
        if(typeToken.getRawType() == Timestamp.class)
        {
            // Looked up through Gson, so whichever Date adapter that Gson instance uses sets the
            // Timestamp text format.
            TypeAdapter typeAdapter = gson.getAdapter(TypeToken.get(Date.class));
            return new SqlTimestampTypeAdapter(typeAdapter);
        } else
        {
            return null;
        }
    }
}
