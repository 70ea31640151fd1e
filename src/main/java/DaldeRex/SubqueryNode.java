package DaldeRex;

/**
 * A subquery as an expression: the query it stands for.
 */
class SubqueryNode extends Expression {

    private final QueryNode query;

    public SubqueryNode(QueryNode query) {
        this.query = query;
    }

    public QueryNode getQuery() {
        return query;
    }
}
