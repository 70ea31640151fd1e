package DaldeRex;

/**
 * The place in the SQL text an expression was parsed from. The engine carries it with the expression.
 */
class SourceElement {
}
