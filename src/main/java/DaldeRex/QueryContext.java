package DaldeRex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The context of one query: the functions it knows, the items already processed for each clause,
 * and the converter that gives values their column's type.
 */
class QueryContext {

    /**
     * The standard aggregates and the library's own functions, by upper-case name. EXPR is built
     * by the expression rewriter and is not shown.
     */
    private static final Hashtable<String, ResolveResult> FUNCTIONS = new Hashtable<String, ResolveResult>();

    static {
        for (String name : new String[] { "COUNT", "SUM", "AVG", "MIN", "MAX" }) {
            FUNCTIONS.put(name, new ResolveResult(name, true, true));
        }
        FUNCTIONS.put("FLATTENXML", new ResolveResult("FLATTENXML", false, true));
        FUNCTIONS.put("NEXT_QUARTER", new ResolveResult("NEXT_QUARTER", false, true));
        FUNCTIONS.put("EXPR", new ResolveResult("EXPR", false, false));
    }

    private final Hashtable<ClauseType, List<Object>> clauseItems = new Hashtable<ClauseType, List<Object>>();

    private final ValueConverter converter = new ValueConverter();

    /**
     * The function of that name in any case, or null.
     */
    public ResolveResult resolveFunction(String name) {
        return name == null ? null : FUNCTIONS.get(name.toUpperCase());
    }

    public void addClauseItem(ClauseType type, Object item) {
        clauseItems.computeIfAbsent(type, t -> new ArrayList<Object>()).add(item);
    }

    /**
     * The items already processed for the clause, or null when there are none.
     */
    public List getClauseItems(ClauseType type) {
        return clauseItems.get(type);
    }

    public ValueConverter getConverter() {
        return converter;
    }
}
