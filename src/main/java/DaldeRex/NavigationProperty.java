package DaldeRex;

/**
 * A navigation property of an entity type: its name and the type it leads to.
 */
class NavigationProperty {

    public final String name;
    public final String type;

    public NavigationProperty(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
