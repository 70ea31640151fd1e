package DaldeRex;

/**
 * Walks the expressions of a select and rebuilds only what a subclass changes. A rewrite that
 * gives null drops that child.
 */
abstract class QueryRewriter {

    /**
     * The clause being rewritten.
     */
    protected ClauseType clause;

    /**
     * Rewrites the select list under SelectListItem, then the criteria under CRITERIA. An aliased
     * binary expression goes to rewriteWithAlias, any other aliased item stays as it is. Items that
     * come back null leave the list.
     */
    public void apply(SelectStatement select) throws Exception {
        clause = ClauseType.SelectListItem;
        ExpressionList<ColumnRef> columns = new ExpressionList<ColumnRef>();
        for (ColumnRef c : select.getColumns()) {
            ColumnRef r = c instanceof AliasedExpression && ((AliasedExpression) c).getExpression() instanceof BinaryExpression
                ? rewriteWithAlias((AliasedExpression) c) : rewriteColumn(c);
            if (r != null) {
                columns.add(r);
            }
        }
        select.setColumns(columns);
        clause = ClauseType.CRITERIA;
        if (select.getCriteria() != null) {
            select.setCriteria(rewriteExpression(select.getCriteria()));
        }
    }

    /**
     * Hands a condition to rewriteCondition, a column reference to rewriteColumn and anything else
     * to rewrite.
     */
    public Expression rewriteExpression(Expression e) throws Exception {
        if (e instanceof Condition) {
            return rewriteCondition((Condition) e);
        }
        if (e instanceof ColumnRef) {
            return rewriteColumn((ColumnRef) e);
        }
        return rewrite(e);
    }

    /**
     * Any other node comes back as it is.
     */
    protected Expression rewrite(Expression e) throws Exception {
        return e;
    }

    protected ColumnRef rewriteColumn(ColumnRef c) throws Exception {
        if (c instanceof FunctionCall) {
            return unwrapExpression((FunctionCall) c);
        }
        return c;
    }

    /**
     * Rebuilds an AND/OR or a comparison from its rewritten operands. An AND/OR with one operand
     * dropped becomes the other; a comparison with one dropped is dropped.
     */
    protected Condition rewriteCondition(Condition c) throws Exception {
        if (c instanceof BinaryExpr) {
            BinaryExpr b = (BinaryExpr) c;
            Expression left = rewriteExpression(b.getLeft());
            Expression right = rewriteExpression(b.getRight());
            if (left == b.getLeft() && right == b.getRight()) {
                return c;
            }
            if (left == null || right == null) {
                return (Condition) (left == null ? right : left);
            }
            return new BinaryExpr(left, b.getOperator(), right);
        }
        if (c instanceof ComparisonExpr) {
            ComparisonExpr cmp = (ComparisonExpr) c;
            Expression left = rewriteExpression(cmp.getLeft());
            Expression right = rewriteExpression(cmp.getRight());
            if (left == cmp.getLeft() && right == cmp.getRight()) {
                return c;
            }
            return left == null || right == null ? null : new ComparisonExpr(left, cmp.getOperator(), right);
        }
        return c;
    }

    protected abstract ColumnRef rewriteWithAlias(AliasedExpression e) throws Exception;

    /**
     * A call comes back as it is.
     */
    protected ColumnRef unwrapExpression(FunctionCall function) throws Exception {
        return function;
    }
}
