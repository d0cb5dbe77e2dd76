/*
 * Lazily created singleton that wraps one Gson instance for writing and parsing JSON.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * One shared Gson for the app (the cached remote config is written and read through it).
 */
public class JsonParser {
    public static JsonParser instance;

    public final Gson gson = new Gson();

    public static synchronized JsonParser getInstance() {
        if (instance == null) {
            instance = new JsonParser();
        }
        return instance;
    }

    public String toJson(Object value) {
        // A null value serialises to the text null.
        return gson.toJson(value);
    }

    /**
     * null for null, empty or malformed JSON, so callers can treat every such case as "no value".
     */
    public <T> T fromJson(String json, Class<T> type) {
        // Text made only of whitespace counts as empty once trimmed.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
