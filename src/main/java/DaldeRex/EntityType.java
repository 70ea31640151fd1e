package DaldeRex;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

/**
 * An entity type of a service's metadata: its name, key, properties (name to Edm type) and
 * navigation properties.
 */
class EntityType {

    public final String name;
    public final List<String> keys = new Vector<String>();
    public final LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();
    public final List<NavigationProperty> navigationProperties = new Vector<NavigationProperty>();

    public EntityType(String name) {
        this.name = name;
    }
}
