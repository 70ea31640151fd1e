package DaldeRex;

/**
 * A select-list item or column reference: a name, an optional alias, and the scope and qualifier
 * it is resolved in. A generated item is a copy the engine made to project a term.
 */
abstract class ColumnRef extends Expression {

    private final NameScope scope;
    private final String name;
    private final String alias;
    private final String qualifier;
    protected final boolean generated;

    protected ColumnRef(NameScope scope, String name, String alias, String qualifier, boolean generated) {
        this.scope = scope;
        this.name = name;
        this.alias = alias;
        this.qualifier = qualifier;
        this.generated = generated;
    }

    public String getName() {
        return name;
    }

    /**
     * The name the item is known by: the alias when one was written, else its own name.
     */
    public String getAlias() {
        return hasAlias() ? alias : name;
    }

    public boolean hasAlias() {
        return !StringUtils.isNullOrEmpty(alias);
    }

    public NameScope getScope() {
        return scope;
    }

    public String getQualifier() {
        return qualifier;
    }
}
