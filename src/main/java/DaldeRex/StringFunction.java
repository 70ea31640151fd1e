package DaldeRex;

/**
 * A function that evaluates string arguments to a string.
 */
interface StringFunction {

    String evaluate(String[] values) throws CatalogException;
}
