/*
 * Gson adapter factory that wraps each type's normal adapter: reading first parses the whole value
 * as a tree, unwraps the data of a {code, data} envelope, and then binds it with the normal
 * adapter. Writing goes straight to the normal adapter with no envelope, so written JSON is not in
 * the envelope form that reading unwraps. Registered with Gson, it applies to nested types too, so
 * an inner object with both code and data keys is unwrapped as well.
 */
package com.rallaro.core.config;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads the server's answer envelope {code, msg, data}: a zero code gives the bean bound from
 * data, any other code fails with the server's message.
 */
public class ResponseTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null makes Gson skip this factory for JsonElement types. That keeps the
        // getAdapter(JsonElement.class) call below from being wrapped by this same factory.
        if (JsonElement.class.isAssignableFrom(type.getRawType())) {
            return null;
        }
        // getDelegateAdapter gives the adapter Gson would pick if this factory were absent, so
        // binding does not loop back into this wrapper.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement element = elementAdapter.read(in);
                // Only an object with both code and data is treated as an envelope; anything else
                // is bound as is. For example, {"code":0,"msg":"","data":{"id":3}} binds {"id":3},
                // while {"code":5,"msg":"no group","data":null} throws with the text "no group".
                if (element.isJsonObject() && element.getAsJsonObject().has("code")
                        && element.getAsJsonObject().has("data")) {
                    JsonObject envelope = element.getAsJsonObject();
                    if (envelope.get("code").getAsInt() != 0) {
                        throw new ServerRefusal(envelope.get("msg").getAsString());
                    }
                    element = envelope.get("data");
                }
                return delegate.fromJsonTree(element);
            }
        };
    }

    /** A non-zero code; its text is the server's message alone. */
    static class ServerRefusal extends JsonParseException {
        ServerRefusal(String msg) {
            super(msg);
        }

        /**
         * toString drops the class name, so any place that prints the exception shows only the
         * server's text.
         */
        @Override
        public String toString() {
            return getMessage();
        }
    }
}
