/*
 * Rewrites filter expressions so that, in the criteria clause, column references that the current
 * scope does not allow in a filter are removed, along with the comparisons that used them.
 * rewriteColumn judges a plain identifier against the TableCriteria stored under the scope's
 * normalized name. rewriteCondition rebuilds comparisons and binary expressions around whatever
 * survives.
 */
package DaldeRex;

import java.util.Hashtable;

public class CriteriaFilter extends ExpressionRewriter {

    private final Hashtable<String,TableCriteria> criteriaMap;

    private final NameScope context;

    private final boolean dropInvalid;

    public CriteriaFilter(Hashtable<String,TableCriteria> criteriaMap,
        NameScope context, boolean dropInvalid) {
        this.criteriaMap = criteriaMap;
        this.dropInvalid = dropInvalid;
        this.context = context;
    }

    @Override
    protected ColumnRef rewriteColumn(ColumnRef e) throws Exception {
        if (ClauseType.CRITERIA == clause) {
            if (e instanceof IdentifierExpr) {
                boolean keep = true;
                String viewName = StringUtils.normalizeName(this.context.getName());
                // A scope with no entry in the map imposes no rule. A column is invalid only if it
                // is unknown, or is neither filterable nor marked true for IsValidInWhere. Invalid
                // columns are dropped only when dropInvalid is set.
                if (criteriaMap.containsKey(viewName)) {
                    TableCriteria criteria = criteriaMap.get(viewName);
                    ColumnInfo column = criteria.getColumn(e.getName());
                    if (column == null
                        || !(column.isFilterable()
                            || StringUtils.toBoolean(column.getAttribute("IsValidInWhere"), false))) {
                       keep = false;
                    }
                }
                if (!keep && dropInvalid) {
                    return null;
                }
            }
        }

        return super.rewriteColumn(e);
    }

	@Override
	protected Condition rewriteCondition(Condition criteria)
			throws Exception {
        if (criteria instanceof BinaryExpr) {
            BinaryExpr expr = (BinaryExpr)criteria;
            Expression left = rewriteExpression(expr.getLeft());
            Expression right = rewriteExpression(expr.getRight());

            // When neither child changed, the original node is returned. If one side was dropped,
            // the other side stands alone: a = 1 AND b = 2 with b invalid becomes a = 1.
            if (left == expr.getLeft() && right == expr.getRight()) {
                return expr;
            }
            if (left != null && right != null) {
                return new BinaryExpr(left, expr.getOperator(), right);
            }
            else if (left != null) {
                return (Condition) left;
            }
            else if (right != null) {
                return (Condition) right;
            }
            else {
				return null;
			}
        }
        else if (criteria instanceof ComparisonExpr) {
            ComparisonExpr expr = (ComparisonExpr)criteria;
            Expression left = rewriteExpression(expr.getLeft());
            Expression right = rewriteExpression(expr.getRight());

            // Dropping either operand drops the whole comparison.
            if (left == expr.getLeft() && right == expr.getRight()) return expr;
            else if (left != null && right != null) {
                expr = new ComparisonExpr(left, expr.getOperator(), right);
            }
            else if (left == null || right == null) return null;
            return expr;
        }
		return super.rewriteCondition(criteria);

	}
}
