package DaldeRex;

/**
 * Base of the library's SQL functions.
 */
abstract class FunctionBase {
}
