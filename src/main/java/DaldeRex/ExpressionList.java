package DaldeRex;

import java.util.ArrayList;

/**
 * A list of expressions or select-list items; clone() gives a shallow copy.
 */
class ExpressionList<T> extends ArrayList<T> {
}
