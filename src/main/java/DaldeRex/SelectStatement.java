/*
 * Holds a parsed SELECT whose select list and criteria can be swapped after parsing, as
 * QueryRewriter.apply does, while the table name stays fixed. SqlFormatter reads all three back
 * into SQL text.
 */
package DaldeRex;

/**
 * A SELECT: its select list, the table it reads and its criteria.
 */
class SelectStatement extends QueryNode {

    private ExpressionList<ColumnRef> columns;
    private final String table;
    /**
     * Null when there is no WHERE; SqlFormatter then omits the clause and QueryRewriter skips it.
     */
    private Expression criteria;

    public SelectStatement(QueryComponent component, ExpressionList<ColumnRef> columns, String table,
            Expression criteria) {
        super(component);
        this.columns = columns;
        this.table = table;
        this.criteria = criteria;
    }

    public ExpressionList<ColumnRef> getColumns() {
        return columns;
    }

    /**
     * Replaces the list reference outright; QueryRewriter passes a freshly built list.
     */
    public void setColumns(ExpressionList<ColumnRef> columns) {
        this.columns = columns;
    }

    public String getTable() {
        return table;
    }

    public Expression getCriteria() {
        return criteria;
    }

    public void setCriteria(Expression criteria) {
        this.criteria = criteria;
    }
}
