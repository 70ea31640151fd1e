package DaldeRex;

/**
 * Type argument of AdapterBase; ResultAdapter names it and nothing calls it.
 */
interface AdapterInput {
}
