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

    public void addTable(TableInfo table) {
        tables.add(table);
    }

    public void addView(TableInfo view) {
        views.add(view);
    }

    /**
     * The tables the connection was set up with; a name lists only the table of that name.
     */
    public List<TableInfo> getTables(String catalog, String schema, String name) throws CatalogException {
        return named(tables, name);
    }

    /**
     * The views the connection was set up with; a name lists only the view of that name.
     */
    public List<TableInfo> getViews(String catalog, String schema, String name) throws CatalogException {
        return named(views, name);
    }

    private static List<TableInfo> named(List<TableInfo> all, String name) {
        List<TableInfo> list = new ArrayList<TableInfo>();
        for (TableInfo t : all) {
            if (name == null || t.getName().equalsIgnoreCase(name)) {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * The Schema property: the schema the tables are listed under.
     */
    public String getSchemaName() {
        return get("Schema");
    }

    /**
     * The Catalog property: the catalog the tables are listed under.
     */
    public String getCatalogName() {
        return get("Catalog");
    }
}
