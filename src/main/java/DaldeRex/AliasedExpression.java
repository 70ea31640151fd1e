package DaldeRex;

/**
 * A select-list item that is an expression under an alias, such as a + b AS total.
 */
class AliasedExpression extends ColumnRef {

    private final Expression expression;

    public AliasedExpression(Expression expression, String alias) {
        super(null, null, alias, null, false);
        this.expression = expression;
    }

    public Expression getExpression() {
        return expression;
    }
}
