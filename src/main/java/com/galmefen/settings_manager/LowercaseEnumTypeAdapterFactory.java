/*
 * Gson factory that serialises enums as the lower-case form of their toString and reads them back
 * the same way. For a non-enum type it returns null, so Gson falls back to other adapters. Each
 * call builds a lookup from lower-case names to constants, which the returned adapter reads from.
 * For example, a constant DARK is written as "dark", and "dark" reads back as DARK.
 */
package com.galmefen.settings_manager;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

/**
 * Type adapter factory for lower case enums JSON representation
 */
public class LowercaseEnumTypeAdapterFactory implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (!rawType.isEnum()) {
            return null;
        }

        final HashMap<String, T> lookup = new HashMap<>();
        for (Object constant : rawType.getEnumConstants()) {
            // Locale.US keeps case mapping independent of the device locale. If two constants
            // lower-case to the same key, the later one overwrites the earlier.
            lookup.put(constant.toString().toLowerCase(Locale.US), (T) constant);
        }

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    // Null values are written as JSON null, matching the null handling in read.
                    out.value(value.toString().toLowerCase(Locale.US));
                }
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    return null;
                }
                // The match is exact against lower-case keys, so "Dark" or an unknown name yields
                // null rather than an exception.
                return lookup.get(reader.nextString());
            }
        };
    }
}
