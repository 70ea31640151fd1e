/*
 * Turns a CSDL metadata document into entity sets in two passes. The first collects every
 * EntityType element, with its key names, properties and navigation properties, by name. The
 * second links each EntitySet element to the type its EntityType attribute names.
 * ColumnWriter.writeEntities reads the resulting sets to write column rows.
 */
package DaldeRex;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The entity sets of a service's CSDL metadata document.
 */
class EntitySource {

    public final List<EntitySet> entitySets = new Vector<EntitySet>();

    public static EntitySource parse(String csdl) throws SchemaException {
        Element root;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // DefaultHandler ignores warnings and errors but rethrows fatal errors, so malformed
            // XML still reaches the catch.
            builder.setErrorHandler(new DefaultHandler());
            root = builder.parse(new InputSource(new StringReader(csdl))).getDocumentElement();
        } catch (Exception e) {
            // Any parser failure, including a null csdl, becomes a SchemaException that keeps its
            // cause.
            throw new SchemaException("The metadata document could not be parsed: " + ProxyException.describe(e), e);
        }
        Hashtable<String, EntityType> types = new Hashtable<String, EntityType>();
        for (Element t : elements(root, "EntityType")) {
            EntityType type = new EntityType(t.getAttribute("Name"));
            for (Element k : elements(t, "PropertyRef")) {
                type.keys.add(k.getAttribute("Name"));
            }
            for (Element p : elements(t, "Property")) {
                // A repeated property name keeps the last Type written.
                type.properties.put(p.getAttribute("Name"), p.getAttribute("Type"));
            }
            for (Element n : elements(t, "NavigationProperty")) {
                type.navigationProperties.add(new NavigationProperty(n.getAttribute("Name"), n.getAttribute("Type")));
            }
            // Types are keyed by their bare Name, so a later type of the same name replaces an
            // earlier one.
            types.put(type.name, type);
        }
        EntitySource source = new EntitySource();
        for (Element s : elements(root, "EntitySet")) {
            EntitySet set = new EntitySet(s.getAttribute("Name"));
            String typeName = s.getAttribute("EntityType");
            // The attribute is namespace-qualified, so only the part after the last dot is looked
            // up: ns.notebook gives notebook. A name with no dot gives -1 + 1 = 0, so the whole
            // name is used. A set whose type isn't found is still added, with no entities.
            EntityType type = types.get(typeName.substring(typeName.lastIndexOf('.') + 1));
            if (type != null) {
                set.entities.put(type.name, type);
            }
            source.entitySets.add(set);
        }
        return source;
    }

    private static List<Element> elements(Element parent, String name) {
        // Matches descendants at any depth in document order, by the tag name as written, because
        // the factory is not namespace-aware.
        NodeList nodes = parent.getElementsByTagName(name);
        List<Element> list = new Vector<Element>();
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }
}
