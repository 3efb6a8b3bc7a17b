package az.elmar.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed XML element: name, attributes, text and child elements, with the children also hashed
 * by name. A lookup that finds nothing answers an empty XML_Data, never null.
 */
public class XML_Data {
    private static final XML_Data[] NONE = new XML_Data[0];

    private String name;
    private String value = "";
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<XML_Data> childs = new ArrayList<>();
    private final Map<String, List<XML_Data>> childsByName = new HashMap<>();

    /**
     * An empty node: isEmpty() is true.
     */
    public XML_Data() {
    }

    XML_Data(String name) {
        this.name = name;
    }

    void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    void setValue(String text) {
        value = text.trim();
    }

    void addChild(XML_Data child) {
        childs.add(child);
        childsByName.computeIfAbsent(child.name, k -> new ArrayList<>()).add(child);
    }

    public boolean isEmpty() {
        return name == null;
    }

    public String getName() {
        return name;
    }

    /**
     * The element's own text, trimmed.
     */
    public String getValue() {
        return value;
    }

    /**
     * Null when the attribute is absent.
     */
    public String getAttributeByName(String name) {
        return attributes.get(name);
    }

    public XML_Data[] getChilds() {
        return childs.toArray(NONE);
    }

    public XML_Data[] getChildsAsArray(String name) {
        List<XML_Data> l = childsByName.get(name);
        return l == null ? NONE : l.toArray(NONE);
    }

    public XML_Data getChildByName(String name) {
        return getChildByNameFromZero(name, 0);
    }

    /**
     * The child of that name at index n, counted from 0.
     */
    public XML_Data getChildByNameFromZero(String name, int n) {
        List<XML_Data> l = childsByName.get(name);
        return l == null || n < 0 || n >= l.size() ? new XML_Data() : l.get(n);
    }

    /**
     * At most max children named child whose attribute attr equals value, in document order.
     */
    public XML_Data[] selectChildsByAttr(String child, String attr, String value, int max) {
        List<XML_Data> res = new ArrayList<>();
        for (XML_Data c : getChildsAsArray(child)) {
            if (res.size() >= max) break;
            if (value.equals(c.getAttributeByName(attr))) res.add(c);
        }
        return res.toArray(NONE);
    }

    public XML_Data selectFirstChildByAttr(String child, String attr, String value) {
        XML_Data[] res = selectChildsByAttr(child, attr, value, 1);
        return res.length == 0 ? new XML_Data() : res[0];
    }

    /**
     * The element as XML that parses back; a document node writes its children.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (name == null || name.equals(XMLHashedParser.DOCUMENT)) {
            for (XML_Data c : childs) sb.append(c);
            return sb.toString();
        }
        sb.append('<').append(name);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        sb.append('>').append(escape(value));
        for (XML_Data c : childs) sb.append(c);
        return sb.append("</").append(name).append('>').toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
