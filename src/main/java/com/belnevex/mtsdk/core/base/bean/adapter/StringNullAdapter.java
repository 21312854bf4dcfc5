/*
 * Gson adapter that treats a null String as "" in both directions.
 */
package com.belnevex.mtsdk.core.base.bean.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * null 字符串读写都当作 ""。
 */
public class StringNullAdapter extends TypeAdapter<String> {
    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value == null ? "" : value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // The null token must be consumed with nextNull, or the reader stays on it and the
            // next read fails.
            in.nextNull();
            return "";
        }
        // nextString also accepts a number token and returns its text, so 12 reads as "12".
        return in.nextString();
    }
}
