/*
 * Represents a function call in parsed SQL as a column reference with no scope or qualifier,
 * adding its arguments, free-form options and the ResolveResult it is bound to. Every constructor
 * passes on to the five-argument one, so the call is marked not generated unless told otherwise.
 */
package DaldeRex;

/**
 * A function call: its name, alias, arguments and options, and the function it resolved to.
 */
class FunctionCall extends ColumnRef {

    private final ExpressionList<Expression> arguments;
    private final Object options;
    /**
     * Null until setFunction binds it, except when the call is built through the constructor that
     * takes a ResolveResult.
     */
    private ResolveResult function;

    public FunctionCall(String name, ExpressionList args) {
        this(name, null, args, false, null);
    }

    public FunctionCall(String name, String alias, ExpressionList args) {
        this(name, alias, args, false, null);
    }

    public FunctionCall(String name, ExpressionList args, Object options) {
        this(name, null, args, false, options);
    }

    public FunctionCall(String name, String alias, ExpressionList args, Object options) {
        this(name, alias, args, false, options);
    }

    public FunctionCall(String name, String alias, ResolveResult function, ExpressionList args) {
        this(name, alias, args, false, null);
        this.function = function;
    }

    public FunctionCall(String name, String alias, ExpressionList args, boolean generated, Object options) {
        super(null, name, alias, null, generated);
        this.arguments = args;
        this.options = options;
    }

    /**
     * The alias as written; null when none was.
     */
    @Override
    public String getAlias() {
        // hasAlias decides, so a call written without an alias answers null rather than whatever
        // ColumnRef.getAlias would give.
        return hasAlias() ? super.getAlias() : null;
    }

    public ExpressionList<Expression> getArguments() {
        return arguments;
    }

    public Object getOptions() {
        return options;
    }

    public ResolveResult getFunction() {
        return function;
    }

    void setFunction(ResolveResult function) {
        this.function = function;
    }
}
