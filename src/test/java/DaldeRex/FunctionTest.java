/*
 * Tests FlattenXmlFunction's output and errors, and NextQuarterFunction's start and end dates,
 * which the test works out again from the current date. It also tests month addition on
 * DateTimeValue.
 */
package DaldeRex;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

class FunctionTest {

    @Test
    void flattenXmlFlattensTheNamedRoots() throws Exception {
        FlattenXmlFunction f = new FlattenXmlFunction();
        // b isn't a leaf, so its leaf c becomes b_c; d is already a leaf and keeps its name.
        assertEquals("<a><b_c>1</b_c><d>2</d></a>",
            f.evaluate(new String[] { "<r><a><b><c>1</c></b><d>2</d></a></r>", "a" }));
        // Roots come out in document order (a, e, a), not in the order the names were given.
        assertEquals("<a><x>1</x></a><e><y>3</y></e><a><x>2</x></a>",
            f.evaluate(new String[] { "<r><a><x>1</x></a><e><y>3</y></e><a><x>2</x></a></r>", "a", "e" }));
        // A lone XML argument is refused, and malformed XML also throws.
        CatalogException e = assertThrows(CatalogException.class, () -> f.evaluate(new String[] { "<r/>" }));
        assertEquals("You must set at least two parameters.", e.getMessage());
        assertThrows(CatalogException.class, () -> f.evaluate(new String[] { "<r><a>", "a" }));
    }

    @Test
    void nextQuarterSpansTheQuarterAfterToday() {
        NextQuarterFunction f = new NextQuarterFunction(new FunctionContext("yyyy-MM-dd HH:mm:ss"));
        LocalDate today = LocalDate.now();
        // (month - 1) / 3 * 3 + 1 gives the first month of the current quarter; for May, (5 - 1) /
        // 3 * 3 + 1 = 4, April. Adding 3 months gives the next quarter's start.
        LocalDate start = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1).plusMonths(3);
        DateTimeFormatter out = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        assertEquals("NEXT_QUARTER", f.getName());
        assertEquals(DataType.DATETIME, f.getStartDate().getType());
        assertEquals(out.format(start) + " 00:00:00", f.getStartDate().getValue());
        assertEquals(out.format(start.plusMonths(3)) + " 00:00:00", f.getEndDate().getValue());

        // Adding a month to January 31 clamps to February 28 in 2023 and keeps the time.
        DateTimeValue d = new DateTimeValue(2023, 1, 31, 10, 0, 0);
        d.addMonths(1);
        assertEquals("2023-02-28T10:00:00", d.toString());
    }
}
