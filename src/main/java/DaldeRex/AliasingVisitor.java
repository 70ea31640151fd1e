/*
 * Resolves a query tree, then gives each unaliased function column a generated alias. A compound
 * query is split, and each side is handled by a recursive call. Any other query node is first
 * resolved by a ResolvingVisitor, which shares this visitor's error list and the query context.
 * Only after that are its columns rewritten.
 */
package DaldeRex;

import java.util.List;

final class AliasingVisitor extends QueryVisitor {

	public AliasingVisitor(QueryVisitor parent, List<Exception> errors) {
		super(parent, errors);
	}

	@Override
	public void visit(SqlStatement root, QueryContext queryContext)
			throws Exception {
		if (!(root instanceof QueryNode)) {
			return;
		}

		if (root instanceof CompoundQuery) {
			visit(((CompoundQuery)root).getLeft(), queryContext);
			visit(((CompoundQuery)root).getRight(), queryContext);
			return;
		}

		root.accept(new ResolvingVisitor(this, errors, queryContext));

		SelectStatement select = (SelectStatement)root;
		int aliasNum = 0;
		ExpressionList<ColumnRef> aliasedCols = new ExpressionList<ColumnRef>();
        // give unaliased function columns generated aliases
        for (ColumnRef c : select.getColumns()) {
            if (c.hasAlias()) {
                aliasedCols.add(c);
            } else if (c instanceof FunctionCall) {
                aliasNum++;
                aliasedCols.add(
                    new FunctionCall(
                    c.getName(), "c" + aliasNum,
                    ((FunctionCall)c).getFunction(), ((FunctionCall)c).getArguments()
                    ));
            } else {
                aliasedCols.add(c);
            }
        }

        // The column list is replaced only when at least one alias was generated.
        if (aliasNum > 0) {
            select.setColumns(aliasedCols);
        }
    }
}
