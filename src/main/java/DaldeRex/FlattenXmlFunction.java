/*
 * Evaluates FLATTENXML: the first argument is the XML text, and each later argument names a root
 * element for a shared XmlFlattener.
 */
package DaldeRex;

/**
 * Implements the FLATTENXML function.
 */
public class FlattenXmlFunction extends FunctionBase implements StringFunction {

    private final static XmlFlattener flattener = new XmlFlattener();

    @Override
    public String evaluate(String[] values) throws CatalogException {
        if (values.length < 2) throw ErrorFactory.create(
            "FLATTENXML",
            "You must set at least two parameters.", new Object[0]);
        // For FLATTENXML(x, 'a', 'b') the array becomes [a, b].
        String[] rootElements = new String[values.length - 1];
        for (int n = 1; n < values.length; n++) {
            rootElements[n-1] = values[n];
        }
        return flattener.flatten(values[0], rootElements);
    }

}
