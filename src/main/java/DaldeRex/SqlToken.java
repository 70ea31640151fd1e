package DaldeRex;

/**
 * One token of a SQL text, as written.
 */
class SqlToken {

    public final String text;

    public SqlToken(String text) {
        this.text = text;
    }
}
