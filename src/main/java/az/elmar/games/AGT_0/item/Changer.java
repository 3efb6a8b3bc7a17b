/*
 * Base for per-action animation steppers. DefaultAction starts each one before its first frame,
 * advances it once per frame on layer zero, and ends it when switching actions.
 */
package az.elmar.games.AGT_0.item;

import az.elmar.xml.XML_Data;
import az.elmar.xml.classBuilder.XmlClassBuilder.Buildable;

import java.util.Map;

public abstract class Changer implements Buildable {
	public abstract void startAnimation(Map additionalParams);

	public abstract void endAnimation(Map additionalParams);

	public abstract void nextStep(int n);

	protected Action action;

	@Override
	public void initFromXML(XML_Data xml, Map defaultProps,
			Buildable parent) {
		// The parent must be the owning Action.
		action = (Action) parent;
	}
}
