package DaldeRex;

/**
 * Splits a qualified name such as "#microsoft.graph.notebook" or "ns#name".
 */
class NameParser {

    /**
     * The part of the name after its '#', or the whole name without one.
     */
    public String localName;

    public static NameParser parse(String name) {
        NameParser p = new NameParser();
        p.localName = name.substring(name.indexOf('#') + 1);
        return p;
    }
}
