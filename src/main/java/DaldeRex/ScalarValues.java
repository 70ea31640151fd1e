package DaldeRex;

final class ScalarValues {

    /**
     * No value: what a scalar subquery gives when it finds no row.
     */
    public static final ScalarValue EMPTY = new ScalarValue(null, null, new ValueConverter());

    private ScalarValues() {
    }
}
