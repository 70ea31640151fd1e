package DaldeRex;

/**
 * A statement that queries rows.
 */
abstract class QueryNode extends SqlStatement {

    protected QueryNode(QueryComponent component) {
        super(component);
    }

    /**
     * A query's rows are read by the engine that runs it; the statement itself changes nothing.
     */
    @Override
    public void execute(ExecutionContext context) throws Exception {
    }
}
