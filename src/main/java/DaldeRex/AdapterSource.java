package DaldeRex;

/**
 * The source an adapter reads; ResultAdapter names it and nothing calls it.
 */
class AdapterSource {
}
