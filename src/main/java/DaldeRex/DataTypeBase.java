package DaldeRex;

/**
 * Base of data-type descriptors: a java.sql.Types code and a length in bytes.
 */
class DataTypeBase {

    /**
     * The type of fixed-length binary values.
     */
    protected static final int BASE_TYPE = java.sql.Types.BINARY;

    protected final int type;
    protected final int length;

    public DataTypeBase(int type, int length) {
        this.type = type;
        this.length = length;
    }
}
