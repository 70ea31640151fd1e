package DaldeRex;

import java.util.Hashtable;

/**
 * An entity set of a service's metadata and the entity types it holds, by name.
 */
class EntitySet {

    public final String name;
    public final Hashtable<String, EntityType> entities = new Hashtable<String, EntityType>();

    public EntitySet(String name) {
        this.name = name;
    }
}
