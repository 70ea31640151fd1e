package DaldeRex;

/**
 * Gives a value its column's type: a STRING column's value becomes its text, and other values
 * stay as the source gave them.
 */
class ValueConverter {

    public Object convert(Object value, DataType type) {
        return value != null && type == DataType.STRING ? value.toString() : value;
    }
}
