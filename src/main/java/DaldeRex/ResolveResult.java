package DaldeRex;

/**
 * A function a name resolved to: its name, whether it aggregates rows, and whether a query shows
 * it or only the engine uses it.
 */
class ResolveResult {

    private final String name;
    private final boolean aggregate;
    private final boolean visible;

    public ResolveResult(String name, boolean aggregate, boolean visible) {
        this.name = name;
        this.aggregate = aggregate;
        this.visible = visible;
    }

    public String getName() {
        return name;
    }

    public boolean isAggregate() {
        return aggregate;
    }

    public boolean isVisible() {
        return visible;
    }
}
