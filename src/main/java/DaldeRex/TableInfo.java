package DaldeRex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A table or view: its name, its named attributes ("entity" names its entity type) and the names of
 * the columns a query asks of it.
 */
class TableInfo {

    private final String name;
    private final Hashtable<String, String> attributes = new Hashtable<String, String>();
    private final List<String> columnList = new ArrayList<String>();

    public TableInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public List<String> getColumnList() {
        return columnList;
    }
}
