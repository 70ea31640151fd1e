package DaldeRex;

/**
 * A literal written in the SQL text, kept as it was written.
 */
class LiteralExpr extends Expression {

    private final String text;

    public LiteralExpr(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
