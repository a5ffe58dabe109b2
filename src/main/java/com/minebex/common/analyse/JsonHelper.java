/*
 * Parses JSON text into plain Java values: lists, insertion-ordered maps, strings, numbers,
 * booleans and null. parse routes Gson through ObjectTypeAdapter by registering it for
 * JsonHelper.class and then asking for that type. It reads through NumberAwareJsonReader so the
 * adapter can choose between long and double for each number.
 */
package com.minebex.common.analyse;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonHelper {
    private static Gson gson;

    public static Object parse(String json) {
        // The Gson instance is built on first use and reused afterwards.
        if (gson == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(JsonHelper.class, new ObjectTypeAdapter());
            gson = builder.create();
        }

        return gson.fromJson(new NumberAwareJsonReader(new StringReader(json)),
                JsonHelper.class);

    }

    /**
     * Read-only adapter that walks the token stream recursively, returning one value per call.
     */
    public static final class ObjectTypeAdapter extends TypeAdapter<Object> {

        @Override
        public Object read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            switch(token) {
                case BEGIN_ARRAY:
                    List<Object> list = new ArrayList<Object>();
                    in.beginArray();
                    while(in.hasNext()) {
                        list.add(read(in));
                    }   
                    in.endArray();
                    return list;

                case BEGIN_OBJECT:
                    Map<String, Object> map = new LinkedTreeMap<String, Object>();
                    in.beginObject();
                    while(in.hasNext()) {
                        // A repeated key overwrites the earlier value, so the last one wins.
                        map.put(in.nextName(), read(in));
                    }   
                    in.endObject();
                    return map;

                case STRING:
                    return in.nextString();

                case NUMBER:

                    // With the number-aware reader, isPeekedLong returning true yields a Double
                    // and false yields a Long; any other reader always yields a Double.
                    if (in instanceof NumberAwareJsonReader) {
                        if (((NumberAwareJsonReader) in).isPeekedLong()) {
                            return in.nextDouble();
                        } else {
                            return in.nextLong();
                        }
                    }

                    return in.nextDouble();

                case BOOLEAN:
                    return in.nextBoolean();

                case NULL:
                    in.nextNull();
                    return null;

                default:
                    throw new IllegalStateException();
            }
        }

        @Override
        public void write(JsonWriter arg0, Object arg1) throws IOException {
            // Serializing through this adapter always fails with a RuntimeException.
            throw new RuntimeException("can't used in serialize");
        }

    }

    public static final class NumberAwareJsonReader extends JsonReader {


        public NumberAwareJsonReader(Reader arg0) {
            super(arg0);
        }

        // Reads JsonReader's private "peeked" state; true unless it is something other than 16.
        public boolean isPeekedLong() {

            // Relies on peek() having been called first, as read does, so the field holds the
            // current token's state. If the field can't be found or read, the stack trace is
            // printed and true is returned.
            boolean result = true;

            try {
                Field objField = this.getClass().getSuperclass()
                        .getDeclaredField("peeked");
                objField.setAccessible(true);
                int peek = objField.getInt(this);
                if (peek != 16) {
                    result = false;
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            return result;
        }
    }
}
