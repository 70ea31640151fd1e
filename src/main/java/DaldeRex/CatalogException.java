package DaldeRex;

/**
 * An error of the catalog and its operations, with a string code such as "500".
 */
public class CatalogException extends Exception {

    private final String code;

    public CatalogException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
