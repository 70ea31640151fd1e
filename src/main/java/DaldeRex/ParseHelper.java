package DaldeRex;

final class ParseHelper {

    private ParseHelper() {
    }

    /**
     * Records on the statement what it keeps from its parser: its SQL text.
     */
    public static void initialize(SqlStatement statement, SqlParser parser) {
        statement.sql = parser.getSql();
    }
}
