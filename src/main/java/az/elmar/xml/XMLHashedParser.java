package az.elmar.xml;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads XML with the JDK's parser into XML_Data trees. Both calls answer a document node whose
 * children are the root elements.
 */
public class XMLHashedParser {
    static final String DOCUMENT = "#document";

    public static XML_Data parse(InputSource source) throws Exception {
        Node doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
        XML_Data res = new XML_Data(DOCUMENT);
        for (Node n = doc.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) res.addChild(convert((Element) n));
        }
        return res;
    }

    public static XML_Data parseXmlString(String xml) throws Exception {
        return parse(new InputSource(new StringReader(xml)));
    }

    private static XML_Data convert(Element e) {
        XML_Data res = new XML_Data(e.getTagName());
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            res.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        // Text pieces are joined as they come and the element's text is trimmed once.
        StringBuilder text = new StringBuilder();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) res.addChild(convert((Element) n));
            else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
                text.append(n.getNodeValue());
        }
        res.setValue(text.toString());
        return res;
    }
}
