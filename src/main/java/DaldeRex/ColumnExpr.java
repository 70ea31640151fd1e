package DaldeRex;

/**
 * A typed value of an expression: a constant, or a column bound to the row it is read from. A
 * constant's metadata has index -1 and its value as source.
 */
class ColumnExpr extends Expression {

    private final ColumnMeta meta;
    private final String value;
    private final boolean bound;
    private final int bindingIndex;
    private final String bindingName;
    private final Object bindingTarget;

    public ColumnExpr(DataType type, String value) {
        this.meta = new ColumnMeta(-1, value, type);
        this.value = value;
        this.bound = false;
        this.bindingIndex = -1;
        this.bindingName = null;
        this.bindingTarget = null;
    }

    /**
     * A column bound to the value at bindingIndex of the rows of bindingTarget.
     */
    public ColumnExpr(ColumnMeta meta, int bindingIndex, String bindingName, Object bindingTarget) {
        this.meta = meta;
        this.value = null;
        this.bound = true;
        this.bindingIndex = bindingIndex;
        this.bindingName = bindingName;
        this.bindingTarget = bindingTarget;
    }

    public DataType getType() {
        return meta.getType();
    }

    /**
     * The constant's value; null for a bound column.
     */
    public String getValue() {
        return value;
    }

    public boolean isBound() {
        return bound;
    }

    public int getBindingIndex() {
        return bindingIndex;
    }

    public String getBindingName() {
        return bindingName;
    }

    public Object getBindingTarget() {
        return bindingTarget;
    }

    public ColumnMeta getMeta() {
        return meta;
    }
}
