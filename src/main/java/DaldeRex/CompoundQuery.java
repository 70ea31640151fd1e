/*
 * Pairs a left and right QueryNode under the QueryComponent passed to the base class. Either side
 * can itself be a CompoundQuery, so a chain of joined queries forms a tree.
 */
package DaldeRex;

/**
 * Two queries joined as UNION joins them.
 */
class CompoundQuery extends QueryNode {

    private final QueryNode left;
    private final QueryNode right;

    public CompoundQuery(QueryComponent component, QueryNode left, QueryNode right) {
        super(component);
        this.left = left;
        this.right = right;
    }

    public QueryNode getLeft() {
        return left;
    }

    public QueryNode getRight() {
        return right;
    }
}
