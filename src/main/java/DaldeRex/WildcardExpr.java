package DaldeRex;

/**
 * The "*" of a select list.
 */
class WildcardExpr extends IdentifierExpr {

    public WildcardExpr(NameScope scope) {
        super(scope, "*");
    }
}
