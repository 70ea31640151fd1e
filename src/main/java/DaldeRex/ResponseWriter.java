package DaldeRex;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the rows an operation writes and keeps them for the caller. Unbuffered, each value
 * written goes out as a row of its own; buffered, the values are held until send() makes them one
 * row.
 */
class ResponseWriter {

    private boolean buffered = false;
    private RowData current = new RowData();
    private final List<RowData> rows = new ArrayList<RowData>();

    public void setBuffered(boolean buffered) {
        this.buffered = buffered;
    }

    public void write(String name, String value) {
        current.setValue(name, value);
        if (!buffered) {
            send();
        }
    }

    /**
     * Sends the values held as one row.
     */
    public void send() {
        if (!current.isEmpty()) {
            rows.add(current);
            current = new RowData();
        }
    }

    public List<RowData> getRows() {
        return rows;
    }
}
