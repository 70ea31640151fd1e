package DaldeRex;

import java.util.List;

/**
 * Resolves the function calls of a select list against the functions its QueryContext knows; a
 * name it can't resolve goes into errors.
 */
class ResolvingVisitor extends QueryVisitor {

    public ResolvingVisitor(QueryVisitor parent, List<Exception> errors, QueryContext queryContext) {
        super(parent, errors);
        this.context = queryContext;
    }

    @Override
    public void visit(SqlStatement root, QueryContext queryContext) throws Exception {
        if (!(root instanceof SelectStatement)) {
            return;
        }
        for (ColumnRef c : ((SelectStatement) root).getColumns()) {
            if (c instanceof FunctionCall) {
                FunctionCall fn = (FunctionCall) c;
                ResolveResult rr = queryContext.resolveFunction(fn.getName());
                if (rr == null) {
                    errors.add(new Exception("Unknown function: " + fn.getName() + "."));
                } else {
                    fn.setFunction(rr);
                }
            }
        }
    }
}
