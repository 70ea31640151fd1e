package DaldeRex;

/**
 * A node of a SQL expression tree.
 */
abstract class Expression implements Cloneable {

    /**
     * A shallow copy of the node; its children are shared.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
