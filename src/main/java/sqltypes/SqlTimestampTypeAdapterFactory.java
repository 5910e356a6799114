package sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.sql.Timestamp;
import java.util.Date;

public class SqlTimestampTypeAdapterFactory implements TypeAdapterFactory
{

    @Override
    public final TypeAdapter create(Gson gson, R5.a_2 typeToken)
    {
        if(typeToken.a == Timestamp.class)
        {
            // Uses whatever adapter Gson has for java.util.Date, so timestamps follow that date
            // format and configuration.
            TypeAdapter typeAdapter = gson.getAdapter(new R5.a_2<>(Date.class));
            return new SqlTimestampTypeAdapter(typeAdapter);
        } else
        {
            return null;
        }
    }
}
