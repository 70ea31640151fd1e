package DaldeRex;

/**
 * What a statement runs with.
 */
class ExecutionContext {
}
