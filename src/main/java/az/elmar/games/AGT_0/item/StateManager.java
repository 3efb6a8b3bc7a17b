/*
 * Holds a fixed integer state, parsed from XML, under a name. Item registers it by that name, and
 * ActionManager reads it to pick an action variant. getState does not use its Item argument.
 */
package az.elmar.games.AGT_0.item;

import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder.Buildable;

import java.util.Map;

public class StateManager implements Buildable {
	protected String name;
	protected int state;

	public int getState(Item item) {
		return state;
	}

	public String getName() {
		return name;
	}

	@Override
	public void initFromXML(XML_Data xml, Map defaultProps, Buildable parent) {
		// The "state" attribute must be an integer, or parseInt throws NumberFormatException.
		state = Integer.parseInt(xml.getAttributeByName("state"));
		name = xml.getAttributeByName("name");
	}

	@Override
	public void setProperty(String name, Buildable[] buildables,
			XML_Data[] propXml) {

	}

	@Override
	public void initializeDone() {
	}

}
