package DaldeRex;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;

/**
 * Parses JSON text into JsonEntry nodes. The root is named as given, "json" when no name is given;
 * the items of an array take the array's name. Loads and selects are synchronized on the owner.
 */
class JsonReader {

    private final String rootName;
    private final Object owner;
    private boolean lenient = false;
    private JsonEntry root;

    public JsonReader(String rootName, Object owner) {
        this.rootName = rootName == null ? "json" : rootName;
        this.owner = owner;
    }

    /**
     * Lenient parsing also takes unquoted names and strings, single quotes and comments.
     */
    public void setLenient(boolean lenient) {
        this.lenient = lenient;
    }

    /**
     * Parses one JSON object or array; anything else throws.
     */
    public void load(String text) throws IOException {
        com.google.gson.stream.JsonReader in = new com.google.gson.stream.JsonReader(new StringReader(text));
        in.setStrictness(lenient ? Strictness.LENIENT : Strictness.LEGACY_STRICT);
        JsonElement e = new Gson().getAdapter(JsonElement.class).read(in);
        if (!(e.isJsonObject() || e.isJsonArray()) || in.peek() != JsonToken.END_DOCUMENT) {
            throw new IOException("The text is not one JSON object or array.");
        }
        synchronized (owner) {
            root = entry(rootName, e);
        }
    }

    private static JsonEntry entry(String name, JsonElement e) {
        JsonEntry entry = new JsonEntry(name, e.toString());
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> p : e.getAsJsonObject().entrySet()) {
                entry.add(entry(p.getKey(), p.getValue()));
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                entry.add(entry(name, item));
            }
        }
        return entry;
    }

    /**
     * The entry at a path of names from the root, such as "/value"; "/" is the root. Null when the
     * path leads nowhere.
     */
    public JsonEntry select(String path) {
        synchronized (owner) {
            JsonEntry e = root;
            for (String name : path.split("/")) {
                if (e != null && !name.isEmpty()) {
                    e = e.getChild(name);
                }
            }
            return e;
        }
    }
}
