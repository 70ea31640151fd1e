package DaldeRex;

/**
 * Base of parsed SQL statements.
 */
abstract class SqlStatement {

    protected QueryComponent component;

    /**
     * The SQL text the statement was parsed from, if it was parsed.
     */
    protected String sql;

    protected SqlStatement(QueryComponent component) {
        this.component = component;
    }

    public abstract void execute(ExecutionContext context) throws Exception;

    /**
     * Hands the statement to the visitor, with the visitor's context.
     */
    public void accept(QueryVisitor visitor) throws Exception {
        visitor.visit(this, visitor.context);
    }

    protected void copyFrom(SqlStatement t) {
        this.component = t.component;
        this.sql = t.sql;
    }
}
