/*
 * Redirects a requested action name to one that depends on the Item's state. Each XML "action"
 * element maps one or more comma-separated names to an ActionTransform. The transform reads the
 * owning Item's current value for a named state and returns that element's "action<n>" attribute.
 * Names with no mapping pass through unchanged.
 */
package az.elmar.games.AGT_0.item;

import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder.Buildable;

import java.util.HashMap;
import java.util.Map;

public class ActionManager implements Buildable {
	private Item item;

	public void setItem(Item item) {
		this.item = item;
	}

	private final Map<String, ActionTransform> lst = new HashMap<String, ActionTransform>();

	@Override
	public void initFromXML(XML_Data xml, Map defaultProps,
			Buildable parent) {

		XML_Data[] cfgs = xml.getChildsAsArray("action");
		// The parent must be the Item, because the transforms read its state managers.
		item = (Item) parent;
		for (int i = 0; i < cfgs.length; i++) {
			String[] names = cfgs[i].getAttributeByName("name").split(",");
			ActionTransform actionTransform = new ActionTransform(cfgs[i]);
			for (int j = 0; j < names.length; j++) {
				// Trimming allows configs such as "a, b"; if a name appears twice, the later
				// element wins.
				lst.put(names[j].trim(),actionTransform);
			}
		}
	}

	public class ActionTransform {
		private XML_Data cfg;

		public ActionTransform(XML_Data cfg) {
			this.cfg = cfg;
			state = cfg.getAttributeByName("state");
		}

		private final String state;

		public String modifyAction(String name) {
			// Example: if the named state is at 2, the result is this element's "action2"
			// attribute.
			int n = item.getStates(state);
			return cfg.getAttributeByName("action" + n);
		}
	}

	@Override
	public void setProperty(String name, Buildable[] buildables,
			XML_Data[] propXml) {

	}

	public String modifyAction(Item item, String name) {
		ActionTransform tr = lst.get(name);
		return tr != null ? tr.modifyAction(name) : name;
	}

	@Override
	public void initializeDone() {
	}
}
