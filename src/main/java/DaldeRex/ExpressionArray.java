package DaldeRex;

/**
 * A parenthesized list of expressions, such as the right side of IN (a, b).
 */
class ExpressionArray extends Expression {

    private final Expression[] items;

    public ExpressionArray(Expression[] items) {
        this.items = items;
    }

    public Expression[] getItems() {
        return items;
    }
}
