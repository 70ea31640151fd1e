package DaldeRex;

/**
 * A failed request that a caller may pass over, such as one for a resource that does not exist.
 */
public class IgnorableRequestException extends CatalogException {

    public IgnorableRequestException(String message) {
        super("", message);
    }
}
