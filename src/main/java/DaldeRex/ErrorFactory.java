package DaldeRex;

final class ErrorFactory {

    private ErrorFactory() {
    }

    /**
     * The CatalogException of source, its message's {0}, {1}... filled from args.
     */
    public static CatalogException create(String source, String message, Object... args) {
        for (int i = 0; i < args.length; i++) {
            message = message.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return new CatalogException(source, message);
    }
}
