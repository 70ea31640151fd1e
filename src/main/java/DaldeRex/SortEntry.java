package DaldeRex;

/**
 * An entry to sort; SortEntryComparator names it and nothing calls it.
 */
interface SortEntry {
}
