package DaldeRex;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns document being written: set fills the current row, nextRow commits it.
 */
class ColumnsDocument {

    private RowData current = new RowData();
    private final List<RowData> rows = new ArrayList<RowData>();

    public void set(String field, String value) {
        current.setValue(field, value);
    }

    public void nextRow() {
        rows.add(current);
        current = new RowData();
    }

    public List<RowData> getRows() {
        return rows;
    }
}
