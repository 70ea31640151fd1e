package DaldeRex;

/**
 * An error while writing a schema.
 */
public class SchemaException extends Exception {

    public SchemaException(String message, Throwable cause) {
        super(message, cause);
    }
}
