package DaldeRex;

/**
 * An expression node that the engine evaluates itself, such as a subquery.
 */
abstract class ExprNode extends Expression {
}
