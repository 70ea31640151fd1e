package DaldeRex;

/**
 * The "*" of a select list.
 */
class WildcardExpr extends ColumnRef {

    public WildcardExpr(NameScope scope) {
        super(scope, "*", null, null, false);
    }
}
