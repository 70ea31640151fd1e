/*
 * Turns parsed query trees back into SQL text by recursing on node type. format(QueryNode) writes
 * SELECT, FROM and WHERE or joins two sides with UNION, format(Expression) picks a form per
 * expression class, and formatList joins items with commas. The shared instance holds no state,
 * and operand adds parentheses around nested binary nodes.
 */
package DaldeRex;

import java.util.List;

/**
 * Writes queries and expressions back as SQL text.
 */
class SqlFormatter {

    private static final SqlFormatter INSTANCE = new SqlFormatter();

    public static SqlFormatter getInstance() {
        return INSTANCE;
    }

    /**
     * The query's select list, FROM and WHERE; the sides of a compound query joined by UNION.
     */
    public String format(QueryNode query) {
        if (query instanceof CompoundQuery) {
            return format(((CompoundQuery) query).getLeft()) + " UNION " + format(((CompoundQuery) query).getRight());
        }
        // Any query that is not a CompoundQuery must be a SelectStatement, or this cast throws.
        SelectStatement select = (SelectStatement) query;
        String sql = "SELECT " + formatList(select.getColumns()) + " FROM " + select.getTable();
        return select.getCriteria() == null ? sql : sql + " WHERE " + format(select.getCriteria());
    }

    public String formatList(List<? extends Expression> items) {
        StringBuilder sb = new StringBuilder();
        for (Expression item : items) {
            // The separator goes in only once something has been appended, so items a and b give
            // "a, b".
            sb.append(sb.length() == 0 ? "" : ", ").append(format(item));
        }
        return sb.toString();
    }

    public String format(Expression e) {
        String text;
        // FunctionCall and AliasedExpression are tested before ColumnRef because both are used as
        // ColumnRef values, and the ColumnRef branch would otherwise write them as bare names.
        if (e instanceof FunctionCall) {
            text = ((FunctionCall) e).getName() + "(" + formatList(((FunctionCall) e).getArguments()) + ")";
        } else if (e instanceof AliasedExpression) {
            // Only the inner expression is written here; the alias is added at the end because
            // this node is also a ColumnRef.
            text = format(((AliasedExpression) e).getExpression());
        } else if (e instanceof ColumnRef) {
            ColumnRef c = (ColumnRef) e;
            text = c.getQualifier() == null ? c.getName() : c.getQualifier() + "." + c.getName();
        } else if (e instanceof ColumnExpr) {
            ColumnExpr c = (ColumnExpr) e;
            if (c.isBound()) {
                text = c.getBindingName();
            } else {
                // String and datetime values are quoted, with embedded quotes doubled: O'Brien
                // becomes 'O''Brien'. Other types are written as they are.
                text = c.getType() == DataType.STRING || c.getType() == DataType.DATETIME
                    ? "'" + c.getValue().replace("'", "''") + "'" : c.getValue();
            }
        } else if (e instanceof LiteralExpr) {
            text = ((LiteralExpr) e).getText();
        } else if (e instanceof BinaryExpr) {
            BinaryExpr b = (BinaryExpr) e;
            // The operator's enum name is upper-cased, so And is written as AND.
            text = operand(b.getLeft()) + " " + b.getOperator().name().toUpperCase() + " " + operand(b.getRight());
        } else if (e instanceof ComparisonExpr) {
            ComparisonExpr c = (ComparisonExpr) e;
            text = format(c.getLeft()) + " " + c.getOperator().text + " " + format(c.getRight());
        } else if (e instanceof BinaryExpression) {
            BinaryExpression b = (BinaryExpression) e;
            text = operand(b.getLeft()) + " " + b.getOperator() + " " + operand(b.getRight());
        } else if (e instanceof UnaryExpr) {
            text = "NOT " + operand(((UnaryExpr) e).getOperand());
        } else if (e instanceof ExpressionArray) {
            text = "(" + formatList(java.util.Arrays.asList(((ExpressionArray) e).getItems())) + ")";
        } else if (e instanceof SubqueryExpr) {
            text = "(" + format(((SubqueryExpr) e).getQueryNode()) + ")";
        } else if (e instanceof SubqueryNode) {
            text = "(" + format(((SubqueryNode) e).getQuery()) + ")";
        } else {
            text = String.valueOf(e);
        }
        // This applies to every ColumnRef kind, function calls included, giving for example
        // COUNT(x) AS n.
        if (e instanceof ColumnRef && ((ColumnRef) e).hasAlias()) {
            text += " AS " + ((ColumnRef) e).getAlias();
        }
        return text;
    }

    /**
     * A nested binary node goes in parentheses, so the text keeps the tree's grouping.
     */
    private String operand(Expression e) {
        // For an OR whose left side is an AND, this gives "(a AND b) OR c".
        return e instanceof BinaryExpr || e instanceof BinaryExpression ? "(" + format(e) + ")" : format(e);
    }
}
