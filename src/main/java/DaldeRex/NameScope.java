package DaldeRex;

/**
 * The scope names are resolved in: the table or view of a query.
 */
class NameScope {

    private final String name;

    public NameScope(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
