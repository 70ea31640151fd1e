package DaldeRex;

/**
 * Counts that their callers raise.
 */
class Counters {

    public long requests;
    public long rows;
    public long errors;

    public void reset() {
        requests = 0;
        rows = 0;
        errors = 0;
    }
}
