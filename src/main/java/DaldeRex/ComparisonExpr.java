/*
 * Holds one comparison of a WHERE tree: two operand expressions and their operator. The example
 * builds UserId = 'u1' from an IdentifierExpr on the left and a string ColumnExpr constant on the
 * right.
 */
package DaldeRex;

/**
 * A comparison of two expressions, such as Title = 'a'.
 */
class ComparisonExpr extends Condition {

    private final Expression left;
    private final ComparisonOperator operator;
    private final Expression right;

    public ComparisonExpr(Expression left, ComparisonOperator operator, Expression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }

    public ComparisonOperator getOperator() {
        return operator;
    }
}
