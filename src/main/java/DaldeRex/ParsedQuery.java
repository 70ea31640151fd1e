package DaldeRex;

/**
 * The parsed query handed to an operation: its SELECT and the table it reads.
 */
class ParsedQuery {

    private final SelectStatement statement;

    public ParsedQuery(SelectStatement statement) {
        this.statement = statement;
    }

    public SelectStatement getStatement() {
        return statement;
    }

    /**
     * The queried table with the names of the selected columns, "*" for a wildcard.
     */
    public TableInfo getTable() {
        TableInfo table = new TableInfo(statement.getTable());
        for (ColumnRef c : statement.getColumns()) {
            table.getColumnList().add(c.getName());
        }
        return table;
    }
}
