package DaldeRex;

import java.util.LinkedHashMap;

/**
 * The named values of one row, in the order they were set.
 */
class RowData extends LinkedHashMap<String, String> {

    public void setValue(String name, String value) {
        put(name, value);
    }
}
