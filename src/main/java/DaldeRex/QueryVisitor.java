package DaldeRex;

import java.util.List;

/**
 * A visit over a statement. errors collects what a visit finds wrong; context is the query context
 * the visitor works in, when it has one.
 */
abstract class QueryVisitor {

    protected final QueryVisitor parent;
    protected final List<Exception> errors;
    protected QueryContext context;

    public QueryVisitor(QueryVisitor parent, List<Exception> errors) {
        this.parent = parent;
        this.errors = errors;
    }

    public abstract void visit(SqlStatement root, QueryContext queryContext) throws Exception;
}
