/*
 * Parses a USE statement, keeping the token after the keyword as the schema name; execute does
 * nothing.
 */
package DaldeRex;

class UseCommand extends SqlStatement {

    private String schemaName;

    public UseCommand(SqlParser parser, QueryComponent component) throws Exception {
        super(component);
        parser.expectKeyword("USE");
        ParseHelper.initialize(this, parser);

        this.schemaName = parser.nextToken().text;
    }

    private UseCommand() {
        super(null);
    }

    public String getSchemaName() {
        return schemaName;
    }

    @Override
    public void execute(ExecutionContext context) throws Exception {
    }

    @Override
    public Object clone() {
        // Cloning goes through the private constructor with no component, then copyFrom, which
        // also carries over the schema name.
        UseCommand clone = new UseCommand();
        clone.copyFrom(this);
        return clone;
    }

    @Override
    protected void copyFrom(SqlStatement t) {
        super.copyFrom(t);
        this.schemaName = ((UseCommand)t).schemaName;
    }
}
