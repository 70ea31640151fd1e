package DaldeRex;

/**
 * Reads the entities of a service's answers. A strict parser fails on an entity it can't read; a
 * lenient one passes over it.
 */
class EntityParser {

    private boolean strict = true;

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public boolean isStrict() {
        return strict;
    }
}
