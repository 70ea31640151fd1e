package DaldeRex;

/**
 * A binary arithmetic or string expression such as a + b; its operator is the operator's text.
 */
class BinaryExpression extends Expression {

    private final Expression left;
    private final String operator;
    private final Expression right;

    public BinaryExpression(Expression left, String operator, Expression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Expression getLeft() {
        return left;
    }

    public String getOperator() {
        return operator;
    }

    public Expression getRight() {
        return right;
    }
}
