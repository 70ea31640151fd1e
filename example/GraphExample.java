/*
 * Runs one query end to end against a local Graph service: it starts the service, points the
 * connection's ServiceUrl at it, builds SELECT * FROM Notebooks WHERE UserId = 'u1' as a parsed
 * query in an operation context, and has GraphEntityQuery execute it. The rows are then read back
 * from the context's writer, and the finally block stops the service even when the query throws.
 */
package DaldeRex;

/**
 * The README's example: starts the Graph stand-in and prints the notebooks of user u1 through
 * GraphEntityQuery.
 */
public class GraphExample {

    public static void main(String[] args) throws Exception {
        GraphServiceStub graph = new GraphServiceStub(0);
        try {
            ConnectionSettings connection = new ConnectionSettings();
            // ConnectionSettings stores names lowercased, so a reader finds ServiceUrl in any
            // case.
            connection.set("ServiceUrl", graph.getUrl());
            connection.set("OAuthAccessToken", "example-token");

            ExpressionList<ColumnRef> columns = new ExpressionList<ColumnRef>();
            columns.add(new WildcardExpr(null));
            Expression criteria = new ComparisonExpr(new IdentifierExpr(null, "UserId"),
                ComparisonOperator.Equal, new ColumnExpr(DataType.STRING, "u1"));

            OperationContext context = new OperationContext();
            context.setAttribute("connection", connection);
            context.setAttribute("query", new ParsedQuery(new SelectStatement(null, columns, "Notebooks", criteria)));
            new GraphEntityQuery().execute(context);

            for (RowData row : context.getWriter().getRows()) {
                System.out.println(row.get("id") + "  " + row.get("displayname") + "  " + row.get("createddatetime"));
            }
        } finally {
            graph.stop();
        }
    }
}
