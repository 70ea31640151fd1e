package DaldeRex;

/**
 * Base of adapters with their input, output and state types; it keeps the source it is made with.
 */
class AdapterBase<I, O, S> {

    protected final AdapterSource source;

    public AdapterBase(AdapterSource source) {
        this.source = source;
    }
}
