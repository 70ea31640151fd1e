package DaldeRex;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Named settings, names in any case. A name may hold several values by index, as header:name and
 * header:value hold one pair per index.
 */
class SettingsTable {

    private final Hashtable<String, Vector<String>> values = new Hashtable<String, Vector<String>>();

    private Vector<String> list(String name) {
        return values.computeIfAbsent(name.toLowerCase(), n -> new Vector<String>());
    }

    public int count(String name) {
        Vector<String> v = values.get(name.toLowerCase());
        return v == null ? 0 : v.size();
    }

    public String get(String name, int index) {
        return list(name).get(index);
    }

    /**
     * The first value of the name, or null.
     */
    public String get(String name) {
        return count(name) == 0 ? null : get(name, 0);
    }

    /**
     * Sets the value at index, or appends it at index count(name); null removes the entry at index.
     */
    public void set(String name, String value, int index) {
        Vector<String> v = list(name);
        if (value == null) {
            v.remove(index);
        } else if (index == v.size()) {
            v.add(value);
        } else {
            v.set(index, value);
        }
    }

    /**
     * Makes value the only value of the name.
     */
    public void put(String name, String value) {
        list(name).clear();
        set(name, value, 0);
    }

    public void putAll(Map<String, String> entries) {
        for (Map.Entry<String, String> e : entries.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }
}
