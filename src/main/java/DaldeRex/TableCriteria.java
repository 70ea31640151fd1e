package DaldeRex;

import java.util.Hashtable;

/**
 * The columns of one view by name, for deciding which may be filtered on.
 */
class TableCriteria {

    private final Hashtable<String, ColumnInfo> columns = new Hashtable<String, ColumnInfo>();

    public void addColumn(String name, ColumnInfo column) {
        columns.put(name.toLowerCase(), column);
    }

    /**
     * The column of that name in any case, or null.
     */
    public ColumnInfo getColumn(String name) {
        return name == null ? null : columns.get(name.toLowerCase());
    }
}
