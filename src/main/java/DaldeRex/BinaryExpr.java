/*
 * Holds one AND or OR node of a WHERE tree. Each side is any Expression, so nested BinaryExpr and
 * ComparisonExpr nodes make up the whole condition.
 */
package DaldeRex;

/**
 * Two conditions joined by AND or OR.
 */
class BinaryExpr extends Condition {

    private final Expression left;
    private final LogicalOperator operator;
    private final Expression right;

    public BinaryExpr(Expression left, LogicalOperator operator, Expression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Expression getLeft() {
        return left;
    }

    public LogicalOperator getOperator() {
        return operator;
    }

    public Expression getRight() {
        return right;
    }
}
