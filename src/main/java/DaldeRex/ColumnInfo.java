/*
 * Holds a column's table, type name, java.sql.Types code and flags, plus free-form attributes by
 * name. ColumnWriter builds one per property and copies its type, dbGenerated flag and attributes
 * into the current row.
 */
package DaldeRex;

import java.util.Hashtable;

/**
 * Describes one column of a table or view.
 */
class ColumnInfo {

    public String tableName;
    public String typeName;
    public int sqlType;
    public boolean autoIncrement;
    public boolean dbGenerated;
    public boolean filterable;
    /**
     * A Hashtable allows no null keys or values, so getAttribute gives null for any name that was
     * never set.
     */
    public final Hashtable<String, String> attributes = new Hashtable<String, String>();

    /**
     * autoIncrement and dbGenerated stay false unless set afterwards.
     */
    public ColumnInfo(String tableName, String typeName, int sqlType, boolean filterable) {
        this.tableName = tableName;
        this.typeName = typeName;
        this.sqlType = sqlType;
        this.filterable = filterable;
    }

    public boolean isFilterable() {
        return filterable;
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }
}
