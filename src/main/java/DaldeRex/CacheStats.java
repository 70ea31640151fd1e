/*
 * Holds three public counters that callers change directly; clear zeroes them.
 */
package DaldeRex;

/**
 * Counts of one cache.
 */
class CacheStats {

    public long hits;
    public long misses;
    public long entries;

    public void clear() {
        hits = 0;
        misses = 0;
        entries = 0;
    }
}
