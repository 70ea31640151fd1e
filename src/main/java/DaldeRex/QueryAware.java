package DaldeRex;

/**
 * An object that takes part in running a query.
 */
interface QueryAware {
}
