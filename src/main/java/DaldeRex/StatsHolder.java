/*
 * Groups a counter set with four cache statistics objects so that reset clears them all together.
 */
package DaldeRex;

class StatsHolder {

	public Counters counters
		= new Counters();

	public CacheStats primaryCache
		= new CacheStats();

	public CacheStats secondaryCache
		= new CacheStats();

	public CacheStats tertiaryCache
      = new CacheStats();

    public CacheStats quaternaryCache
      = new CacheStats();

    public void reset() {
        this.counters.reset();
        this.primaryCache.clear();
        this.secondaryCache.clear();
        this.tertiaryCache.clear();
        this.quaternaryCache.clear();
    }
}
