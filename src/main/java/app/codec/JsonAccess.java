/*
 * Reads typed values from Gson objects, treating a missing key and an explicit JSON null alike:
 * both return the caller's default, which is null in the plain getters. A value that is present
 * but has the wrong type fails instead of falling back to the default. parseObject and
 * parseElement wrap Gson's string parser.
 */
package app.codec;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public abstract class JsonAccess {
    public static JsonArray getArray(JsonObject obj, String key) {
        return getArrayOrDefault(obj, key, null);
    }

    public static JsonArray getArrayOrDefault(JsonObject obj, String key, JsonArray defaultVal) {
        JsonElement value = obj.get(key);
        if (isAbsent(value)) {
            return defaultVal;
        }
        // Gson's getAsJsonArray throws IllegalStateException when the value is present but is not
        // an array.
        return value.getAsJsonArray();
    }

    public static String getString(JsonObject obj, String key) {
        return getStringOrDefault(obj, key, null);
    }

    public static String getStringOrDefault(JsonObject obj, String key, String defaultVal) {
        JsonElement value = obj.get(key);
        if (isAbsent(value)) {
            return defaultVal;
        }
        // Numbers and booleans are rejected even though getAsString would convert them.
        if (value.isJsonPrimitive() && ((JsonPrimitive) value).isString()) {
            return value.getAsString();
        }
        throw new IllegalArgumentException(key + " is not a string");
    }

    private static boolean isAbsent(JsonElement e) {
        return e == null || e.isJsonNull();
    }

    public static JsonObject parseObject(String json) {
        // Gson throws IllegalStateException if the text parses to something other than an object.
        return parseElement(json).getAsJsonObject();
    }

    public static JsonElement parseElement(String json) {
        return JsonParser.parseString(json);
    }
}
