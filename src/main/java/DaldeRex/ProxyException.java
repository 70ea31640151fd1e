package DaldeRex;

/**
 * An unchecked error of the proxy and stream layer, with a numeric code: 104 is a decoding error,
 * 130 asks the caller to try again once more input has arrived, 702 marks an unavailable feature.
 */
public class ProxyException extends RuntimeException {

    private final int code;

    public ProxyException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The message of another exception, or its class name when it has none.
     */
    public static String describe(Exception e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }
}
