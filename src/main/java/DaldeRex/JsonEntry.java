package DaldeRex;

import java.util.Vector;

/**
 * A node of parsed JSON: its name, its children (the properties of an object, the items of an
 * array) and its value as raw JSON text, a string still quoted and null as "null".
 */
class JsonEntry {

    private final String name;
    private final String value;
    private final Vector<JsonEntry> children = new Vector<JsonEntry>();

    public JsonEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public Vector getChildren() {
        return children;
    }

    public int getChildCount() {
        return children.size();
    }

    /**
     * The first child of that name, or null.
     */
    public JsonEntry getChild(String name) {
        for (JsonEntry c : children) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    void add(JsonEntry child) {
        children.add(child);
    }
}
