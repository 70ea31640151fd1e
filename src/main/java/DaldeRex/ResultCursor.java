package DaldeRex;

import java.util.List;

/**
 * Walks result rows held in memory: next() moves to the next row, getValue(i) reads its columns.
 */
class ResultCursor {

    private final ColumnMeta[] columns;
    private final List<Object[]> rows;
    private int row = -1;

    public ResultCursor(ColumnMeta[] columns, List<Object[]> rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public boolean next() {
        if (row + 1 >= rows.size()) {
            return false;
        }
        row++;
        return true;
    }

    public Object getValue(int column) {
        return rows.get(row)[column];
    }

    public ColumnMeta[] getColumns() {
        return columns;
    }
}
