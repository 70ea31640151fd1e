package DaldeRex;

/**
 * A named column, optionally qualified by its table.
 */
class IdentifierExpr extends ColumnRef {

    public IdentifierExpr(NameScope scope, String name) {
        this(scope, name, null, null, false);
    }

    public IdentifierExpr(NameScope scope, String name, String alias, String qualifier, boolean generated) {
        super(scope, name, alias, qualifier, generated);
    }
}
