/*
 * The adapter writes the stored text unescaped through JsonWriter.jsonValue. A field holding new
 * RawJson("{\"a\":1}") therefore serializes as {"a":1}, not as a quoted string. The text must
 * already be valid JSON, and reading a RawJson always throws.
 */
package com.soltevo.webmidi.score.core;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 内部存储原始Json字符串的类型，序列化时直接写出该json字符串，不再重复json序列化。
 */
@JsonAdapter(RawJson.RawJsonAdapter.class)
public class RawJson {

    public String json;

    public RawJson(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }

    static class RawJsonAdapter extends TypeAdapter<RawJson> {

        @Override
        public void write(JsonWriter out, RawJson value) throws IOException {
            out.jsonValue(value.json);
        }

        @Override
        public RawJson read(JsonReader in) throws IOException {
            throw new RuntimeException("unsupported for now!");
        }
    }

}
