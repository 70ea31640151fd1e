package DaldeRex;

/**
 * The result of evaluating an expression.
 */
abstract class EvalResult {
}
