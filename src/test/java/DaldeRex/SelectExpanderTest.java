/*
 * Unit tests for SelectExpander's static helpers and for how ScalarSubquery reads a result.
 * addSelectTerms is checked for how it fills the projected, visible and aggregate lists from
 * select terms. buildAliasMap is checked for how it pairs aggregate calls with aliases already
 * projected or newly generated. remapTerms is checked for how it swaps mapped calls inside a
 * condition. Within a test the same context and output lists are reused across calls, so the
 * clear() calls between steps decide what each assertion sees.
 */
package DaldeRex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

class SelectExpanderTest {

    /**
     * One formatter turns expression trees and lists into SQL text so results can be compared as
     * strings.
     */
    private static final SqlFormatter SQL = SqlFormatter.getInstance();

    private static IdentifierExpr id(String name) {
        return ExpressionTest.id(name);
    }

    private static FunctionCall call(String name, String alias, Expression... args) {
        return StatementTest.call(name, alias, args);
    }

    @Test
    void addSelectTermsProjectsVisibleFieldsAndAggregates() throws Exception {
        QueryContext ctx = new QueryContext();
        NameScope sc = new NameScope("t");
        IdentifierExpr title = new IdentifierExpr(sc, "Title", "t", null, false);
        FunctionCall sum = call("SUM", "s", id("x"));
        ExpressionList<ColumnRef> projected = new ExpressionList<ColumnRef>();
        ExpressionList<ColumnRef> visible = new ExpressionList<ColumnRef>();
        ExpressionList<ColumnRef> aggregates = new ExpressionList<ColumnRef>();
        IdentifierExpr score = id("Score");
        // With no alias map, title projects as its alias t, sum as its alias s and Score by its
        // name. All three terms go to visible and nothing goes to aggregates.
        assertTrue(SelectExpander.addSelectTerms(ctx, ExpressionTest.list(title, sum, score), sc, projected, visible, null, aggregates));
        assertEquals("t, s, Score", SQL.formatList(projected));
        assertEquals(Arrays.asList(title, sum, score), visible);
        assertTrue(aggregates.isEmpty());

        projected.clear();
        visible.clear();
        WildcardExpr star = new WildcardExpr(sc);
        // A wildcard among the terms collapses the projection to a single *, while visible still
        // keeps all three terms; projected is cleared first or the earlier names would remain in
        // it.
        assertTrue(SelectExpander.addSelectTerms(ctx, ExpressionTest.list(title, sum, star), sc, projected, visible, null, aggregates));
        assertEquals("*", SQL.formatList(projected));
        assertEquals(Arrays.asList(title, sum, star), visible);

        projected.clear();
        FunctionCall count = call("COUNT", "n", id("x"));
        Hashtable<String, String> aliasMap = new Hashtable<String, String>();
        aliasMap.put("COUNT", "SUM");
        // With COUNT mapped to SUM, the COUNT call is not projected as is. The projected entry is
        // a SUM that keeps the alias n and wraps a column named n with a generated alias, and the
        // original call goes into aggregates.
        assertTrue(SelectExpander.addSelectTerms(ctx, ExpressionTest.list(count), sc, projected, visible, aliasMap, aggregates));
        FunctionCall rewritten = (FunctionCall) projected.get(0);
        assertEquals("SUM", rewritten.getName());
        assertEquals("n", rewritten.getAlias());
        ColumnRef over = (ColumnRef) rewritten.getArguments().get(0);
        assertEquals("n", over.getName());
        assertTrue(over.getAlias().startsWith("HPC0123456789_"));
        assertEquals(Collections.singletonList(count), aggregates);

        // Once title is registered in the context as a select-list item, a later pass leaves it
        // out of visible, so only sum is added.
        ctx.addClauseItem(ClauseType.SelectListItem, title);
        visible.clear();
        assertTrue(SelectExpander.addSelectTerms(ctx, ExpressionTest.list(title, sum), sc, projected, visible, null, aggregates));
        assertEquals(Collections.singletonList(sum), visible);

        // Failure shows as a false return rather than an exception: an unknown function name, or
        // an aggregate such as MIN with no entry in a non-null alias map.
        assertFalse(SelectExpander.addSelectTerms(ctx, ExpressionTest.list(call("NOPE", null)), sc, projected, visible, null, aggregates));
        assertFalse(SelectExpander.addSelectTerms(ctx, ExpressionTest.list(call("MIN", "m", id("x"))), sc, projected, visible, aliasMap, aggregates));
    }

    @Test
    void buildAliasMapReusesProjectedAliasesAndAddsTheRest() throws Exception {
        QueryContext ctx = new QueryContext();
        NameScope sc = new NameScope("t");
        FunctionCall having = call("COUNT", null, id("x"));
        FunctionCall sum1 = call("SUM", null, id("y"));
        FunctionCall sum2 = call("SUM", null, id("Y"));
        FunctionCall countAll = call("COUNT", null, new WildcardExpr(null));
        ExpressionList<ColumnRef> projected = new ExpressionList<ColumnRef>();
        ExpressionList<ColumnRef> visible = ExpressionTest.list(call("COUNT", "cnt", id("x")), call("COUNT", "n", new WildcardExpr(sc)));
        Hashtable<String, String> aliasMap = new Hashtable<String, String>();
        aliasMap.put("SUM", "SUM");
        ExpressionList<ColumnRef> collected = new ExpressionList<ColumnRef>();
        // COUNT(x) finds the visible COUNT(x) AS cnt. COUNT(*) finds COUNT(*) AS n even though the
        // wildcard scopes differ. SUM(y) and SUM(Y) share one generated name, so case is ignored
        // when matching them, and only one new SUM column is projected and appended to visible.
        Hashtable<ColumnRef, ColumnRef> map = SelectExpander.buildAliasMap(ctx,
            ExpressionTest.list(having, sum1, sum2, countAll), sc, projected, visible, aliasMap, collected);

        assertEquals("cnt", map.get(having).getName());
        assertEquals("n", map.get(countAll).getName());
        String generated = map.get(sum1).getName();
        assertTrue(generated.startsWith("HPC0123456789_"));
        assertEquals(generated, map.get(sum2).getName());
        assertEquals(1, projected.size());
        assertEquals(generated, projected.get(0).getAlias());
        assertEquals("SUM", projected.get(0).getName());
        assertEquals(3, visible.size());

        ColumnMeta meta = new ColumnMeta(0, "t", DataType.STRING);
        FunctionCall unbound = call("MAX", null, new ColumnExpr(meta, 0, "x", null));
        FunctionCall bound = call("MAX", null, new ColumnExpr(meta, 0, "x", "t"));
        // These two MAX calls differ only in the table qualifier of their column, yet they get
        // different names, so the qualifier takes part in matching.
        map = SelectExpander.buildAliasMap(ctx, ExpressionTest.list(unbound, bound), sc, projected, visible, null, collected);
        assertNotEquals(map.get(unbound).getName(), map.get(bound).getName());
    }

    @Test
    void remapTermsReplacesMappedCalls() {
        FunctionCall count = call("COUNT", null, new WildcardExpr(null));
        FunctionCall sum = call("SUM", null, id("x"));
        LiteralExpr one = new LiteralExpr("1");
        Expression cond = new BinaryExpr(
            new ComparisonExpr(count, ComparisonOperator.Greater, one), LogicalOperator.And,
            new ComparisonExpr(sum, ComparisonOperator.Less, new LiteralExpr("5")));
        Hashtable<ColumnRef, ColumnRef> map = new Hashtable<ColumnRef, ColumnRef>();
        map.put(count, id("c1"));
        map.put(sum, id("c2"));
        // Mapped calls are replaced by their map values, and the untouched literal is reused by
        // identity. The original condition still formats with its calls, so remapping builds a new
        // tree and does not edit cond.
        Expression out = SelectExpander.remapTerms(cond, map);
        assertEquals("c1 > 1 AND c2 < 5", SQL.format(out));
        assertSame(one, ((ComparisonExpr) ((BinaryExpr) out).getLeft()).getRight());
        assertEquals("COUNT(*) > 1 AND SUM(x) < 5", SQL.format(cond));
        FunctionCall distinct = new FunctionCall("COUNT", "d", ExpressionTest.list(sum), true, "DISTINCT");
        // A call that is not itself mapped but has a mapped argument is copied. The copy keeps its
        // name, alias and DISTINCT options, takes the replaced argument, and is flagged generated.
        FunctionCall copy = (FunctionCall) SelectExpander.remapTerms(distinct, map);
        assertEquals("COUNT(c2) AS d", SQL.format(copy));
        assertEquals("DISTINCT", copy.getOptions());
        assertTrue(copy.generated);
    }

    /**
     * Builds a subquery over SELECT x FROM t with alias v, and gives it an owner context before
     * readResult is called.
     */
    private static ScalarSubquery subquery(boolean rowSet) {
        QueryNode q = new SelectStatement(null, ExpressionTest.list(id("x")), "t", null);
        ScalarSubquery s = new ScalarSubquery(rowSet, Collections.singletonList(new SubqueryNode(q)),
            null, "v", null, false, null, null);
        s.setOwner(new QueryContext());
        return s;
    }

    /**
     * One row per value given, holding the value in a STRING column and null in a DATETIME column.
     */
    private static ResultCursor cursor(Object... firstColumn) {
        ColumnMeta[] columns = { new ColumnMeta(0, "t", DataType.STRING), new ColumnMeta(1, "t", DataType.DATETIME) };
        List<Object[]> rows = new java.util.ArrayList<Object[]>();
        for (Object v : firstColumn) {
            rows.add(new Object[] { v, null });
        }
        return new ResultCursor(columns, rows);
    }

    @Test
    void scalarSubqueryReadsOneValue() throws Exception {
        ScalarSubquery s = subquery(false);
        // One row yields its first column as text with that column's STRING type, so the integer
        // 42 comes back as "42".
        ScalarValue v = (ScalarValue) s.readResult(cursor(42));
        assertEquals("42", v.getValue());
        assertEquals(DataType.STRING, v.getType());
        // No rows yields the shared EMPTY instance, and two rows in a non-row-set subquery throw
        // with the query's SQL in the message.
        assertSame(ScalarValues.EMPTY, s.readResult(cursor()));
        Exception e = assertThrows(Exception.class, () -> s.readResult(cursor(1, 2)));
        assertEquals("Sub-query result cannot be a set of rows: SELECT x FROM t", e.getMessage());
        // A copy of a row-set subquery still reports itself as a row set and formats the same
        // query.
        ScalarSubquery copy = (ScalarSubquery) subquery(true).copyWith(null, "w", null, true, null, null);
        assertTrue(copy.isRowSet());
        assertEquals("SELECT x FROM t", SQL.format(copy.getQueryNode()));
    }
}
