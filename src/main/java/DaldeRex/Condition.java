package DaldeRex;

/**
 * A boolean expression of a WHERE clause.
 */
abstract class Condition extends Expression {
}
