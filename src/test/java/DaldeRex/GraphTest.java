/*
 * Runs GraphEntityQuery against the local Graph service that GraphStubTest starts, checking the
 * rows read for notebooks, pages and groups, the query string sent, and the errors raised. query
 * puts the connection and a parsed SELECT into an OperationContext, executes the query and returns
 * the rows its writer collected.
 */
package DaldeRex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class GraphTest extends GraphStubTest {

    /**
     * Each call returns new settings, so a test can change one setting without affecting the
     * others.
     */
    static ConnectionSettings connection() {
        ConnectionSettings c = new ConnectionSettings();
        c.set("ServiceUrl", graph.getUrl());
        c.set("OAuthAccessToken", "token");
        return c;
    }

    static List<RowData> query(ConnectionSettings conn, String table, Expression criteria, ColumnRef... columns)
            throws CatalogException {
        OperationContext ctx = new OperationContext();
        ctx.setAttribute("connection", conn);
        ctx.setAttribute("query", new ParsedQuery(new SelectStatement(null, ExpressionTest.list(columns), table, criteria)));
        new GraphEntityQuery().execute(ctx);
        return ctx.getWriter().getRows();
    }

    private static Expression and(Expression a, Expression b) {
        return new BinaryExpr(a, LogicalOperator.And, b);
    }

    @Test
    void queriesOneNoteEntitiesOfTheOwner() throws Exception {
        WildcardExpr star = new WildcardExpr(null);
        // Row keys come back lower-cased, such as displayname and isdefault; booleans are the text
        // "true", and createdby gives null for this notebook.
        List<RowData> notebooks = query(connection(), "Notebooks", ExpressionTest.eq("UserId", "u1"), star);
        assertEquals(2, notebooks.size());
        assertEquals("nb1", notebooks.get(0).get("id"));
        assertEquals("Work", notebooks.get(0).get("displayname"));
        assertEquals("true", notebooks.get(0).get("isdefault"));
        assertNull(notebooks.get(0).get("createdby"));

        // Adding Id = nb2 narrows the result to that one notebook.
        List<RowData> one = query(connection(), "Notebooks",
            and(ExpressionTest.eq("UserId", "u1"), ExpressionTest.eq("Id", "nb2")), star);
        assertEquals(1, one.size());
        assertEquals("Home", one.get(0).get("displayname"));

        List<RowData> pages = query(connection(), "Pages", ExpressionTest.eq("GroupId", "g1"), star);
        assertEquals("p2", pages.get(0).get("id"));
        assertEquals("p3", pages.get(1).get("id"));

        // Asking for pages by section adds pagelevel=true to the query string sent.
        List<RowData> section = query(connection(), "Pages",
            and(ExpressionTest.eq("UserId", "u1"), ExpressionTest.eq("ParentSectionId", "s1")), star);
        assertEquals(1, section.size());
        assertEquals("p1", section.get(0).get("id"));
        assertTrue(graph.getLastQuery().contains("pagelevel=true"));

        List<RowData> groups = query(connection(), "Groups", ExpressionTest.eq("id", "g1"), star);
        assertEquals(2, groups.size());
        assertEquals("Sales", groups.get(0).get("displayname"));

        // Selecting only count sends $select=count&$top=1 and gets a single row.
        assertEquals(1, query(connection(), "Notebooks", ExpressionTest.eq("UserId", "u1"), ExpressionTest.id("count")).size());
        assertEquals("$select=count&$top=1", graph.getLastQuery());
    }

    @Test
    void reportsMissingOwnersAndFailedRequests() throws Exception {
        ConnectionSettings client = connection();
        client.set("OAuthGrantType", "CLIENT");
        // Under the CLIENT grant type a notebook query needs UserId or GroupId, and no criteria at
        // all fails.
        CatalogException e = assertThrows(CatalogException.class, () -> query(client, "Notebooks", null, ExpressionTest.id("id")));
        assertEquals("One of UserId and GroupId must be specified.", e.getMessage());
        // For pages under this grant type, UserId isn't enough; ParentSectionId or GroupId is
        // required.
        e = assertThrows(CatalogException.class, () -> query(client, "Pages", ExpressionTest.eq("UserId", "u1"), ExpressionTest.id("id")));
        assertEquals("One of ParentSectionId and GroupId must be specified.", e.getMessage());

        // An unknown user raises IgnorableRequestException.
        assertThrows(IgnorableRequestException.class,
            () -> query(connection(), "Notebooks", ExpressionTest.eq("UserId", "nobody"), ExpressionTest.id("id")));
        // Without a token the service answers 401. This comes back as a plain CatalogException
        // whose code is the status and whose message carries the service's error code.
        ConnectionSettings noToken = connection();
        noToken.set("OAuthAccessToken", null);
        e = assertThrows(CatalogException.class, () -> query(noToken, "Notebooks", null, ExpressionTest.id("id")));
        assertFalse(e instanceof IgnorableRequestException);
        assertEquals("401", e.getCode());
        assertTrue(e.getMessage().contains("InvalidAuthenticationToken"));
    }

    @Test
    void feedParserTurnsLeafPropertiesIntoColumns() throws Exception {
        // The feed mixes metadata, annotations, a namespaced name, a /Date/ value, a null, a
        // nested object and a number.
        String feed = "{\"__metadata\":{\"uri\":\"x\"},\"@odata.context\":\"c\",\"@odata.type\":\"#t\","
            + "\"Name\":\"A \\\"b\\\"\",\"size@odata.type\":\"Int64\",\"ns#Local\":\"l\",\"when\":\"/Date(1000)/\","
            + "\"gone\":null,\"nested\":{\"a\":1},\"count\":3}";
        RowData row = new RowData();
        RowData nulls = new RowData();
        new JsonFeedParser().parseFeed(row, feed, nulls, false);
        assertEquals("[odata:context, odata:type, name, local, when, gone, count]", row.keySet().toString());
        assertEquals("A \"b\"", row.get("name"));
        // /Date(1000)/ is 1000 ms after the epoch, so it becomes 1970-01-01T00:00:01.
        assertEquals("1970-01-01T00:00:01", row.get("when"));
        assertEquals("3", row.get("count"));
        // The null property stays as a key in the row and is also recorded in nulls as null:gone;
        // it is the only entry there.
        assertEquals("true", nulls.get("null:gone"));
        assertEquals(1, nulls.size());

        // With the last argument true, names keep their case, and a /Date/ value with an offset is
        // kept as written.
        RowData kept = new RowData();
        new JsonFeedParser().parseFeed(kept, "{\"Name\":\"x\",\"At\":\"/Date(1000+0100)/\"}", new RowData(), true);
        assertEquals("x", kept.get("Name"));
        assertEquals("/Date(1000+0100)/", kept.get("At"));
        // Input that isn't JSON raises code rsb:feed_parser.
        CatalogException e = assertThrows(CatalogException.class,
            () -> new JsonFeedParser().parseFeed(new RowData(), "not JSON", new RowData(), false));
        assertEquals("rsb:feed_parser", e.getCode());
    }
}
