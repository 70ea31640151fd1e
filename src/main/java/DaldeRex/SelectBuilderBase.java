package DaldeRex;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Base of builders that make a query from a select.
 */
abstract class SelectBuilderBase {

    private static final AtomicLong NAMES = new AtomicLong();

    protected final QueryContext parentContext;

    protected SelectBuilderBase(QueryContext parentContext) {
        this.parentContext = parentContext;
    }

    protected abstract QueryNode buildQuery(QueryContext ctx, SelectOptions opts) throws Exception;

    /**
     * A name not given before: the text followed by '_' and a number.
     */
    static String generateName(String text) {
        return text + "_" + NAMES.incrementAndGet();
    }

    /**
     * The function the call names among those the context knows, or null.
     */
    static ResolveResult resolveFunction(FunctionCall call, QueryContext ctx) {
        return ctx.resolveFunction(call.getName());
    }
}
