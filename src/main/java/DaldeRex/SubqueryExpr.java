package DaldeRex;

import java.util.List;

/**
 * A subquery used as an expression. It keeps the properties it is made with, and its owner, the
 * query context it is evaluated in.
 */
abstract class SubqueryExpr extends ExprNode {

    private final List<SubqueryNode> subqueries;
    protected final LiteralExpr escapeChar;
    protected final String alias;
    protected final TypeInfo types;
    protected final boolean nonNull;
    protected final CachePolicy cachePolicy;
    protected final SourceElement element;
    private QueryContext owner;

    protected SubqueryExpr(List<SubqueryNode> subqueries, LiteralExpr escapeChar, String alias, TypeInfo types,
            boolean nonNull, CachePolicy cachePolicy, SourceElement element) {
        this.subqueries = subqueries;
        this.escapeChar = escapeChar;
        this.alias = alias;
        this.types = types;
        this.nonNull = nonNull;
        this.cachePolicy = cachePolicy;
        this.element = element;
    }

    public List<SubqueryNode> getSubqueries() {
        return subqueries;
    }

    /**
     * The subquery as an expression.
     */
    public Expression getInner() {
        return subqueries.get(0);
    }

    /**
     * The query the subquery runs.
     */
    public QueryNode getQueryNode() {
        return subqueries.get(0).getQuery();
    }

    public QueryContext getOwner() {
        return owner;
    }

    public void setOwner(QueryContext owner) {
        this.owner = owner;
    }

    /**
     * A copy with the given properties in place of these.
     */
    protected abstract ExprNode copyWith(LiteralExpr escapeChar, String alias, TypeInfo types,
            boolean nonNull, CachePolicy cachePolicy, SourceElement element);

    /**
     * The result of the subquery read from its rows.
     */
    protected abstract EvalResult readResult(ResultCursor in) throws Exception;

    public abstract boolean isRowSet();
}
