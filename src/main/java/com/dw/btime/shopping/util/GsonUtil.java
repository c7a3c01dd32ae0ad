package com.dw.btime.shopping.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds the Gson that the app reads and writes the server's JSON (and its own cached JSON) with.
 * Dates travel as milliseconds since the epoch (a JSON number). On reading, a string holding a
 * number, or a date written as "yyyy-MM-dd HH:mm:ss" (UTC), is accepted too, so hand-written data
 * stays readable.
 */
public class GsonUtil {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final DateAdapter DATE_ADAPTER = new DateAdapter();

    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, DATE_ADAPTER)
                .create();
    }

    private static class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.getTime());
        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            if (json == null || json.isJsonNull()) {
                return null;
            }
            if (!json.isJsonPrimitive()) {
                throw new JsonParseException("not a date: " + json);
            }
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isNumber()) {
                return new Date(p.getAsLong());
            }
            String s = p.getAsString().trim();
            if (s.isEmpty()) {
                return null;
            }
            try {
                return new Date(Long.parseLong(s));
            } catch (NumberFormatException e) {
                // not a number: try the text form below
            }
            SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(s);
            } catch (ParseException e) {
                throw new JsonParseException("not a date: " + s, e);
            }
        }
    }
}
