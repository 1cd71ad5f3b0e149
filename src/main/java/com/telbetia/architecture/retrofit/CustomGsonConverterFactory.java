/*
 * Plugs into Retrofit as the response converter: each body is read to a JSON tree, checked for an
 * error key, then mapped onto the target type with a Gson adapter. An object whose "key" is
 * neither success value becomes an ApiException; anything else is converted as is.
 */
package com.telbetia.architecture.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter for the {key, message, result} envelope. Keys 10000 and 10001 are success;
 * any other key throws an ApiException with the server's key and message.
 */
public class CustomGsonConverterFactory extends Converter.Factory {

    public static final int KEY_SUCCESS = 10000;
    /** Success of a third-party login whose account has no phone yet. */
    public static final int KEY_UNBOUND = 10001;

    private final Gson gson = new Gson();

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    JsonElement json = JsonParser.parseString(value.string());
                    // Arrays, primitives and objects without "key" skip the check.
                    if (json.isJsonObject() && json.getAsJsonObject().has("key")) {
                        JsonObject envelope = json.getAsJsonObject();
                        int key = envelope.get("key").getAsInt();
                        if (key != KEY_SUCCESS && key != KEY_UNBOUND) {
                            JsonElement message = envelope.get("message");
                            // A missing or JSON-null message becomes ""; e.g.
                            // {"key":10002,"message":"x"} throws ApiException(10002, "x").
                            throw new ApiException(key, message == null || message.isJsonNull() ? "" : message.getAsString());
                        }
                    }
                    // The whole tree, envelope included, is mapped, so the target type must model
                    // the envelope, such as ApiResponseBody<T>.
                    return adapter.fromJsonTree(json);
                } finally {
                    // The body is closed on success and on throw alike.
                    value.close();
                }
            }
        };
    }
}
