package DaldeRex;

/**
 * The type information of an expression. The engine carries it with the expression.
 */
class TypeInfo {
}
