package DaldeRex;

/**
 * An adapter over a source; ResultAdapter names it and nothing calls it.
 */
interface Adapter {
}
