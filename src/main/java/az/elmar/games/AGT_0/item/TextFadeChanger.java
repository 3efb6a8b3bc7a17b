/*
 * Changer that reads a fade direction from its XML element. DefaultAction calls its start, step
 * and end hooks like those of any other changer.
 */
package az.elmar.games.AGT_0.item;

import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder.Buildable;

import java.util.Map;

public class TextFadeChanger extends Changer {

	protected boolean fadeIn;

	@Override
	public void initFromXML(XML_Data xml, Map defaultProps,
			Buildable parent) {
		super.initFromXML(xml, defaultProps, parent);
		// fadeIn is true only when the "fadeOut" attribute equals "false", ignoring case. A
		// missing attribute or any other value leaves it false.
		fadeIn = "false".equalsIgnoreCase(xml.getAttributeByName("fadeOut"));
	}

	@Override
	public void startAnimation(Map additionalParams) {

	}

	@Override
	public void endAnimation(Map additionalParams) {

	}

	@Override
	public void nextStep(int n) {

	}
	@Override
	public void setProperty(String name, Buildable[] buildables,
			XML_Data[] propXml) {

	}
	@Override
	public void initializeDone() {
	}
}
