/*
 * Tests two rewrites of a SelectStatement. CriteriaFilter removes WHERE conditions on columns
 * whose criteria info doesn't allow filtering. ExpressionRewriter turns arithmetic
 * BinaryExpression nodes in the select list into EXPR calls. The static helpers id, eq, list and
 * select build expressions and statements, and GraphTest reuses them.
 */
package DaldeRex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class ExpressionTest {

    static IdentifierExpr id(String name) {
        return new IdentifierExpr(null, name);
    }

    /**
     * Builds column = 'value', with the value as a STRING literal.
     */
    static ComparisonExpr eq(String column, String value) {
        return new ComparisonExpr(id(column), ComparisonOperator.Equal, new ColumnExpr(DataType.STRING, value));
    }

    static ExpressionList<ColumnRef> list(ColumnRef... items) {
        ExpressionList<ColumnRef> l = new ExpressionList<ColumnRef>();
        for (ColumnRef c : items) {
            l.add(c);
        }
        return l;
    }

    static SelectStatement select(Expression criteria, ColumnRef... columns) {
        return new SelectStatement(null, list(columns), "Pages", criteria);
    }

    /**
     * Title is allowed in criteria (last constructor flag true), Content isn't, and Level is
     * allowed through its IsValidInWhere attribute. The map key is the normalized form of
     * "[Pages]", so lookups must use the same normalization.
     */
    private static Hashtable<String, TableCriteria> pagesCriteria() {
        TableCriteria pages = new TableCriteria();
        pages.addColumn("Title", new ColumnInfo("Pages", "Edm.String", java.sql.Types.VARCHAR, true));
        pages.addColumn("Content", new ColumnInfo("Pages", "Edm.String", java.sql.Types.VARCHAR, false));
        ColumnInfo level = new ColumnInfo("Pages", "Edm.Int32", java.sql.Types.INTEGER, false);
        level.attributes.put("IsValidInWhere", "true");
        pages.addColumn("Level", level);
        Hashtable<String, TableCriteria> map = new Hashtable<String, TableCriteria>();
        map.put(StringUtils.normalizeName("[Pages]"), pages);
        return map;
    }

    /**
     * Returns the criteria left on the statement after the filter runs, which can be null.
     */
    private static Expression filter(Expression criteria, String view, boolean dropInvalid) throws Exception {
        SelectStatement s = select(criteria, id("Title"));
        new CriteriaFilter(pagesCriteria(), new NameScope(view), dropInvalid).apply(s);
        return s.getCriteria();
    }

    @Test
    void criteriaFilterDropsColumnsTheViewCannotFilterOn() throws Exception {
        // With dropping on, the Content side of the AND is removed and the Title condition itself
        // is returned, not a new node.
        ComparisonExpr title = eq("Title", "a");
        BinaryExpr both = new BinaryExpr(title, LogicalOperator.And, eq("Content", "b"));
        assertSame(title, filter(both, "Pages", true));
        // With dropping off, the expression is left whole.
        assertSame(both, filter(both, "Pages", false));
        // Sections has no entry in the criteria map, so its criteria are left alone.
        assertSame(both, filter(both, "Sections", true));
        // Level passes through IsValidInWhere and Title passes directly, so the OR is kept as the
        // same object.
        BinaryExpr level = new BinaryExpr(eq("Level", "1"), LogicalOperator.Or, eq("Title", "x"));
        assertSame(level, filter(level, "Pages", true));
        // Content isn't allowed and Other is unknown, so both sides go and the criteria become
        // null.
        assertNull(filter(new BinaryExpr(eq("Content", "b"), LogicalOperator.And, eq("Other", "c")), "Pages", true));
        // Calling rewriteExpression directly, without apply, returns the expression unchanged.
        CriteriaFilter outside = new CriteriaFilter(pagesCriteria(), new NameScope("Pages"), true);
        assertSame(both, outside.rewriteExpression(both));
    }

    @Test
    void expressionRewriterTurnsBinaryExpressionsIntoExprCalls() throws Exception {
        // Each operator becomes the first argument as a quoted string, and nested
        // BinaryExpressions become nested EXPR calls, as the second column shows.
        BinaryExpression sum = new BinaryExpression(id("a"), "+", id("b"));
        Object options = new Object();
        ExpressionList<Expression> inner = new ExpressionList<Expression>();
        inner.add(new BinaryExpression(id("a"), "-", id("b")));
        // An EXPR call that wraps one BinaryExpression is replaced by that expression's EXPR form.
        // The replacement takes the call's alias diff and keeps the same options object.
        FunctionCall wrapped = new FunctionCall("EXPR", "diff", inner, options);
        FunctionCall other = new FunctionCall("SUM", "s", new ExpressionList<Expression>());
        AliasedExpression answer = new AliasedExpression(new LiteralExpr("42"), "answer");
        SelectStatement s = select(null, new AliasedExpression(sum, "total"),
            new AliasedExpression(new BinaryExpression(sum, "*", new BinaryExpression(id("c"), "/", id("d"))), null),
            wrapped, other, answer);
        new ExpressionRewriter().apply(s);

        assertEquals("EXPR('+', a, b) AS total", SqlFormatter.getInstance().format(s.getColumns().get(0)));
        assertEquals("EXPR('*', EXPR('+', a, b), EXPR('/', c, d))", SqlFormatter.getInstance().format(s.getColumns().get(1)));
        FunctionCall diff = (FunctionCall) s.getColumns().get(2);
        assertEquals("EXPR('-', a, b) AS diff", SqlFormatter.getInstance().format(diff));
        assertSame(options, diff.getOptions());
        // Other function calls and literals stay as the same objects.
        assertSame(other, s.getColumns().get(3));
        assertSame(answer, s.getColumns().get(4));
    }
}
