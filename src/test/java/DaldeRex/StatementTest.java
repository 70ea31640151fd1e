/*
 * Tests for parsing and cloning of UseCommand, and for AliasingVisitor, which names unaliased
 * function columns c1, c2 and so on. The call helper here also builds the function calls used in
 * SelectExpanderTest.
 */
package DaldeRex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class StatementTest {

    @Test
    void useCommandRecordsTheSchemaName() throws Exception {
        QueryComponent component = new QueryComponent();
        // The schema name after USE is read even with extra spaces. A clone is a distinct object
        // sharing the component and the raw SQL, and execute leaves the name as it was.
        UseCommand use = new UseCommand(new SqlParser("use  Sales"), component);
        assertEquals("Sales", use.getSchemaName());
        UseCommand copy = (UseCommand) use.clone();
        assertNotSame(use, copy);
        assertEquals("Sales", copy.getSchemaName());
        assertSame(component, copy.component);
        assertEquals("use  Sales", copy.sql);
        use.execute(new ExecutionContext());
        assertEquals("Sales", use.getSchemaName());
        // Text that does not start with USE fails in the constructor, with the keyword found named
        // in the message.
        Exception e = assertThrows(Exception.class, () -> new UseCommand(new SqlParser("SELECT 1"), component));
        assertEquals("Expected USE but found SELECT.", e.getMessage());
    }

    static FunctionCall call(String name, String alias, Expression... args) {
        ExpressionList<Expression> l = new ExpressionList<Expression>();
        for (Expression a : args) {
            l.add(a);
        }
        return new FunctionCall(name, alias, l);
    }

    /**
     * Runs the visitor with a fresh context and returns the errors it collected instead of
     * throwing them.
     */
    private static List<Exception> alias(SqlStatement s) throws Exception {
        List<Exception> errors = new ArrayList<Exception>();
        new AliasingVisitor(null, errors).visit(s, new QueryContext());
        return errors;
    }

    @Test
    void aliasingVisitorNamesUnaliasedFunctionColumns() throws Exception {
        IdentifierExpr x = ExpressionTest.id("x");
        SelectStatement s = ExpressionTest.select(null, call("SUM", null, x), ExpressionTest.id("y"),
            call("COUNT", null, new WildcardExpr(null)), call("MAX", "m", x));
        assertTrue(alias(s).isEmpty());
        // Numbering counts only the calls that lack an alias, so SUM gets c1 and COUNT gets c2. y
        // stays bare and MAX keeps m, and each call is resolved to an aggregate function with its
        // argument object kept.
        assertEquals("SUM(x) AS c1, y, COUNT(*) AS c2, MAX(x) AS m", SqlFormatter.getInstance().formatList(s.getColumns()));
        FunctionCall sum = (FunctionCall) s.getColumns().get(0);
        assertEquals("SUM", sum.getFunction().getName());
        assertTrue(sum.getFunction().isAggregate());
        assertSame(x, sum.getArguments().get(0));

        ExpressionList<ColumnRef> kept = ExpressionTest.list(call("MAX", "m", x), ExpressionTest.id("y"));
        SelectStatement plain = new SelectStatement(null, kept, "t", null);
        alias(plain);
        // When no column needs a name, the statement keeps the very same list object.
        assertSame(kept, plain.getColumns());

        SelectStatement left = ExpressionTest.select(null, call("MIN", null, x));
        SelectStatement right = ExpressionTest.select(null, ExpressionTest.id("z"), call("AVG", null, x));
        // Each branch of a compound query is numbered on its own, so the first unaliased call in
        // each gets c1.
        alias(new CompoundQuery(null, left, right));
        assertEquals("c1", left.getColumns().get(0).getAlias());
        assertEquals("c1", right.getColumns().get(1).getAlias());

        assertTrue(alias(new UseCommand(new SqlParser("USE s"), null)).isEmpty());
        // An unknown function does not throw; it is recorded in the errors list with its name.
        List<Exception> errors = alias(ExpressionTest.select(null, call("NOPE", null, x)));
        assertEquals("Unknown function: NOPE.", errors.get(0).getMessage());
    }
}
