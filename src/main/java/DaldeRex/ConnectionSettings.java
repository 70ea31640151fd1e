package DaldeRex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A connection: its named properties, names in any case, its proxy, and the tables and views it
 * was set up with.
 */
class ConnectionSettings {

    private final Hashtable<String, String> properties = new Hashtable<String, String>();
    private final ProxySettings proxy = new ProxySettings();
    private final List<TableInfo> tables = new ArrayList<TableInfo>();
    private final List<TableInfo> views = new ArrayList<TableInfo>();

    public String get(String name) {
        return properties.get(name.toLowerCase());
    }

    /**
     * Sets a property; null removes it.
     */
    public void set(String name, String value) {
        if (value == null) {
            properties.remove(name.toLowerCase());
        } else {
            properties.put(name.toLowerCase(), value);
        }
    }

    public Hashtable<String, String> getProperties() {
        return properties;
    }

    public ProxySettings getProxy() {
        return proxy;
    }
}
