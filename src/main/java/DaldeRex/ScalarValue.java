package DaldeRex;

/**
 * One value of a type, given that type by the converter.
 */
class ScalarValue extends EvalResult {

    private final Object value;
    private final DataType type;

    public ScalarValue(Object value, DataType type, ValueConverter converter) {
        this.value = converter.convert(value, type);
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public DataType getType() {
        return type;
    }
}
