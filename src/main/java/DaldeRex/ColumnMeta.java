package DaldeRex;

/**
 * Metadata of a column: its index in its source, the source it comes from, and its type.
 */
class ColumnMeta {

    private final int index;
    private final Object source;
    private final DataType type;

    public ColumnMeta(int index, Object source, DataType type) {
        this.index = index;
        this.source = source;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public Object getSource() {
        return source;
    }

    public DataType getType() {
        return type;
    }
}
