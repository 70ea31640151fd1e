package DaldeRex;

/**
 * Another failure met while writing a schema, kept as its cause.
 */
public class WrappedSchemaException extends SchemaException {

    public WrappedSchemaException(Exception cause) {
        super(ProxyException.describe(cause), cause);
    }
}
