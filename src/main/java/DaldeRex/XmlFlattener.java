package DaldeRex;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Flattens XML: each element named like one of the root names becomes one flat element of that
 * name, whose children are its leaf descendants, each named by its path below that element joined
 * with '_'. It keeps no state, so one instance serves every caller.
 */
class XmlFlattener {

    public String flatten(String xml, String[] rootElements) throws CatalogException {
        Element doc;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // The error comes back as the exception alone, without a report on the console.
            builder.setErrorHandler(new DefaultHandler());
            doc = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw ErrorFactory.create("FLATTENXML", "The XML input could not be parsed: {0}", e.getMessage());
        }
        List<String> roots = Arrays.asList(rootElements);
        StringBuilder sb = new StringBuilder();
        NodeList all = doc.getOwnerDocument().getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            if (roots.contains(e.getTagName())) {
                sb.append('<').append(e.getTagName()).append('>');
                appendLeaves(sb, e, "");
                sb.append("</").append(e.getTagName()).append('>');
            }
        }
        return sb.toString();
    }

    private static void appendLeaves(StringBuilder sb, Element parent, String prefix) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element e = (Element) n;
            String name = prefix + e.getTagName();
            if (e.getElementsByTagName("*").getLength() > 0) {
                appendLeaves(sb, e, name + "_");
            } else {
                String text = e.getTextContent().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                sb.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
            }
        }
    }
}
