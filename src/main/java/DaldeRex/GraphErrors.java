package DaldeRex;

final class GraphErrors {

    private GraphErrors() {
    }

    /**
     * The CatalogException of code, its message's {0}, {1}... filled from args.
     */
    public static CatalogException create(String code, String message, Object... args) {
        return ErrorFactory.create(code, message, args);
    }
}
