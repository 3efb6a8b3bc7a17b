/*
 * Exercises the XML layer end to end: XMLHashedParser turns text into an XML_Data tree under a
 * document node, the tree answers lookups by name, index and attribute, lookups that find nothing
 * return empty nodes, and toString output parses back to the same text. XMLPath reads values
 * through compact path strings. XmlClassBuilder turns configuration elements into Node objects,
 * sets child elements as properties, calls initializeDone on children before their parent, and
 * XMLModifier fills placeholders in a template before building. The static done list records that
 * call order and is shared by every build, so the test that reads it clears it first.
 */
package az.elmar.xml;

import az.elmar.xml.classBuilder.XMLModifier;
import az.elmar.xml.classBuilder.XmlClassBuilder;
import az.elmar.xml.getData.XMLPath;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class XmlTest {
    /**
     * The root has text, three item children whose type attributes run x, y, x, and an attribute
     * using the four entities, so decoding and re-encoding can both be checked.
     */
    private static final String DOC = "<root a=\"1\">hello"
            + "<item type=\"x\" name=\"first\">one</item>"
            + "<item type=\"y\" name=\"second\">two</item>"
            + "<item type=\"x\" name=\"third\">three</item>"
            + "<other q=\"a &amp; &lt;b&gt; &quot;c&quot;\"><deep>d</deep></other>"
            + "</root>";

    @Test
    public void parsesTheTreeAndAnswersQueries() throws Exception {
        XML_Data doc = XMLHashedParser.parseXmlString(DOC);
        XML_Data root = doc.getChilds()[0];
        assertSame(root, doc.getChildByName("root"));
        assertEquals("root", root.getName());
        assertEquals("hello", root.getValue());
        // text split by CDATA or a child keeps its inner spaces
        assertEquals("a b", XMLHashedParser.parseXmlString("<s>a <![CDATA[b]]></s>").getChilds()[0].getValue());
        assertEquals("Hello world", XMLHashedParser.parseXmlString("<t> Hello <b/>world </t>").getChilds()[0].getValue());
        assertEquals("1", root.getAttributeByName("a"));
        assertNull(root.getAttributeByName("b"));
        assertEquals(4, root.getChilds().length);
        assertEquals(3, root.getChildsAsArray("item").length);
        assertEquals("two", root.getChildByNameFromZero("item", 1).getValue());
        assertEquals("d", root.getChildByName("other").getChildByName("deep").getValue());
        // The last argument caps the count: 50 returns both x items in document order (first,
        // third), while 1 returns just one.
        XML_Data[] xs = root.selectChildsByAttr("item", "type", "x", 50);
        assertEquals(2, xs.length);
        assertEquals("third", xs[1].getAttributeByName("name"));
        assertEquals(1, root.selectChildsByAttr("item", "type", "x", 1).length);
        assertEquals("second", root.selectFirstChildByAttr("item", "type", "y").getAttributeByName("name"));
    }

    @Test
    public void lookupsThatFindNothingGiveEmptyNodes() throws Exception {
        XML_Data root = XMLHashedParser.parseXmlString(DOC).getChildByName("root");
        assertFalse(root.isEmpty());
        // An empty node answers further lookups with empty nodes too, so chains like
        // missing.deeper need no null checks.
        assertTrue(root.getChildByName("missing").isEmpty());
        assertTrue(root.getChildByNameFromZero("item", 3).isEmpty());
        assertTrue(root.selectFirstChildByAttr("item", "type", "z").isEmpty());
        assertEquals(0, root.getChildsAsArray("missing").length);
        assertTrue(root.getChildByName("missing").getChildByName("deeper").isEmpty());
        assertTrue(new XML_Data().isEmpty());
    }

    @Test
    public void toStringWritesXmlThatParsesBack() throws Exception {
        XML_Data root = XMLHashedParser.parseXmlString(DOC).getChildByName("root");
        // Reparsing the serialized root must give the same text, and the decoded attribute must
        // survive, so toString escapes &, <, > and quotes.
        XML_Data again = XMLHashedParser.parseXmlString(root.toString()).getChildByName("root");
        assertEquals(root.toString(), again.toString());
        assertEquals("a & <b> \"c\"", again.getChildByName("other").getAttributeByName("q"));
        assertEquals("three", again.getChildByNameFromZero("item", 2).getValue());
    }

    @Test
    public void pathDataReadsAttributesChildrenAndConcatenations() throws Exception {
        XML_Data root = XMLHashedParser.parseXmlString(DOC).getChildByName("root");
        // As used here, "!" reads an attribute, "/n" picks the n-th match from zero, "." steps
        // into a child, and "@" joins every match.
        assertEquals("1", XMLPath.getPathData(root, "!a"));
        assertEquals("two", XMLPath.getPathData(root, "item/1"));
        assertEquals("first", XMLPath.getPathData(root, "item.!name"));
        assertEquals("d", XMLPath.getPathData(root, "other.deep"));
        // The separator ",#" sits between joined values, with # becoming 0, then 1.
        assertEquals("one,0two,1three", XMLPath.getPathData(root, "@item/,#"));
        // Items from index 0 up to 2 are each written through the template "[#:/]" with their name
        // attribute, giving [0:first][1:second].
        assertEquals("[0:first][1:second]", XMLPath.getPathData(root, "@item//[#:/]/0/2.!name"));
        assertEquals("", XMLPath.getPathData(root, "@missing/,"));
    }

    // ---- XmlClassBuilder and XMLModifier ----

    static final List<String> done = new ArrayList<>();

    /**
     * Keeps the id and parent it was built with, stores each property in a LinkedHashMap so the
     * order the builder sets them can be checked, and appends its id to done when initialization
     * finishes.
     */
    public static class Node implements XmlClassBuilder.Buildable {
        String id;
        XmlClassBuilder.Buildable parent;
        final Map<String, XmlClassBuilder.Buildable[]> props = new LinkedHashMap<>();

        @Override
        public void initFromXML(XML_Data conf, Map defaultProps, XmlClassBuilder.Buildable upper) {
            id = conf.getAttributeByName("id");
            parent = upper;
        }

        @Override
        public void initializeDone() {
            done.add(id);
        }

        @Override
        public void setProperty(String key, XmlClassBuilder.Buildable[] object, XML_Data[] confs) {
            props.put(key, object);
        }
    }

    /**
     * Throws while being built, so the force flag's handling of a failing property can be tested.
     */
    public static class Broken extends Node {
        @Override
        public void initFromXML(XML_Data conf, Map defaultProps, XmlClassBuilder.Buildable upper) {
            throw new IllegalStateException("broken");
        }
    }

    /**
     * Nested classes are named with $ between the outer and inner class.
     */
    private static final String NODE = "az.elmar.xml.XmlTest$Node";

    /**
     * Each child of builder describes one tag; the alias named "null" is the class used when an
     * element names none, leaf also offers the alias "broken" chosen by a class attribute, and
     * node lists node and leaf as the child tags to build into properties.
     */
    private static XmlClassBuilder builder() throws Exception {
        return new XmlClassBuilder(XMLHashedParser.parseXmlString("<builder>"
                + "<node initializeProperties=\"node,leaf\"><classAlias name=\"null\" value=\"" + NODE + "\"/></node>"
                + "<leaf><classAlias name=\"null\" value=\"" + NODE + "\"/>"
                + "<classAlias name=\"broken\" value=\"az.elmar.xml.XmlTest$Broken\"/></leaf>"
                + "</builder>").getChildByName("builder"));
    }

    private static XML_Data conf(String xml) throws Exception {
        return XMLHashedParser.parseXmlString(xml).getChilds()[0];
    }

    @Test
    public void buildsClassesAndPropertiesWithTheParentThenInitializeDone() throws Exception {
        done.clear();
        // The leaf c comes first in the XML, yet properties are set in initializeProperties order,
        // and b names its class directly through className.
        Node root = (Node) builder().build(conf("<node id=\"root\"><leaf id=\"c\"/>"
                + "<node id=\"a\"/><node id=\"b\" className=\"" + NODE + "\"/></node>"), false, null, null);
        assertArrayEquals(new Object[]{"node", "leaf"}, root.props.keySet().toArray());
        Node a = (Node) root.props.get("node")[0];
        assertEquals("a", a.id);
        assertSame(root, a.parent);
        assertEquals("c", ((Node) root.props.get("leaf")[0]).id);
        // Children finish before their parent: a and b (node), then c (leaf), then root last.
        assertEquals(List.of("a", "b", "c", "root"), done);
    }

    @Test
    public void forceSkipsAFailingPropertyAndUnknownTagsFail() throws Exception {
        XML_Data bad = conf("<node id=\"root\"><node id=\"a\"/><leaf class=\"broken\"/></node>");
        try {
            builder().build(bad, false, null, null);
            fail();
        } catch (IllegalStateException expected) {
        }
        // With force set, the failing leaf property is skipped while node is still set.
        Node root = (Node) builder().build(bad, true, null, null);
        assertTrue(root.props.containsKey("node"));
        assertFalse(root.props.containsKey("leaf"));
        try {
            // An unknown tag fails even with force, and the message must carry the builder's
            // report on the missing configuration.
            builder().build(conf("<unknown/>"), true, null, null);
            fail();
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains("senario.isEmpty()true"));
        }
    }

    @Test
    public void modifierReplacesFieldsAndBuilds() throws Exception {
        // The template's attribute value ID is a placeholder; values given to ModifierValues
        // replace the listed fields in the same order before building, so id becomes "made".
        XMLModifier modifier = new XMLModifier(builder(), conf("<leaf id=\"ID\"/>"), new String[]{"ID"});
        Node built = modifier.new ModifierValues<Node>("made").instantiate();
        assertEquals("made", built.id);
        try {
            // Two values for one listed field are rejected with a RuntimeException.
            modifier.new ModifierValues<Node>("a", "b");
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
