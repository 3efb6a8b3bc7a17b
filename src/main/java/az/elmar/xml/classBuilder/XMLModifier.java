/*
 * Fills a template XML string by substituting per-call values for a fixed list of field patterns,
 * then parses the result and turns its first child into an object through the XmlClassBuilder.
 * ModifierValues reads the outer template, fields and builder each time its methods run, so
 * setters called later still change its output.
 */
package az.elmar.xml.classBuilder;

import az.elmar.xml.XMLHashedParser;
import az.elmar.xml.XML_Data;

public class XMLModifier {

	private XmlClassBuilder xmlClassBuilder;
	private String xml;
	private String[] fields;
	
	public XMLModifier(XmlClassBuilder xmlClassBuilder,String xml, String[] fields) {
		this.xmlClassBuilder=xmlClassBuilder;
		this.xml=xml;
		this.fields=fields;
	}

	public XMLModifier(XmlClassBuilder xmlClassBuilder, XML_Data xml, String[] fields) {
		this.xmlClassBuilder=xmlClassBuilder;
		this.xml=xml.toString();
		this.fields=fields;
	}

	public XMLModifier() { 
	}

	public void setXmlClassBuilder(XmlClassBuilder xmlClassBuilder) {
		this.xmlClassBuilder = xmlClassBuilder;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public void setFields(String[] fields) {
		this.fields = fields;
	}

	public class ModifierValues<T> {

		String[] values; 
		public ModifierValues(String... values) {
			// The fields array must already be set and must have the same length as the values;
			// values[i] replaces fields[i].
			if (fields.length!=values.length) throw new RuntimeException("Invalid values. values colunt not the same with fields count.");
			this.values=values;
		}
		
		public T instantiate() {
			String xmlres=getxml();  
			try { 
				XML_Data x = XMLHashedParser.parseXmlString(xmlres).getChilds()[0];
				// The cast to T is not checked here because of erasure; a wrong T shows up at the
				// caller's assignment.
				return (T) xmlClassBuilder.build(x);
			} catch (Exception e) { throw new RuntimeException("", e); }
		}

		public String getxml() {
			String xmlres=xml;
			for (int i=0; i<fields.length; i++) {
				// replaceAll treats each field as a regular expression and each value as a
				// replacement string, so '$' and '\' in a value are special. Substitutions run in
				// field order, so a later field can match text inserted by an earlier one.
				xmlres=xmlres.replaceAll(fields[i], values[i]);
			}
			return xmlres;
		}
		
	} 

}
