/*
 * Event raised by an Item when it replaces its current action. It carries the previous action,
 * which Item passes as null for the very first action, and the new one.
 */
package az.elmar.games.AGT_0.events;

import az.elmar.games.AGT_0.item.Action;
import az.elmar.games.AGT_0.item.Item;
import az.elmar.games.events.Event;

public class ActionStartEvent extends Event<Item> {
	private Action oldAction;
	private Action newAction;

	public ActionStartEvent(Item src, Action oldAction, Action newAction) {
		super(src, EventList.ActionStart);
		this.oldAction = oldAction;
		this.newAction = newAction;
	}

	public Action getOldAction() {
		return oldAction;
	}

	public Action getNewAction() {
		return newAction;
	}
}
