package DaldeRex;

/**
 * How the engine may cache the value of an expression. The engine carries it with the expression.
 */
class CachePolicy {
}
