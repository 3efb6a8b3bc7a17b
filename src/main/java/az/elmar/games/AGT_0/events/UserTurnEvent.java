/*
 * Event of type UserTurn, generic over the type of its source object.
 */
package az.elmar.games.AGT_0.events;

import az.elmar.games.events.Event;

public class UserTurnEvent<T> extends Event<T> {

	public UserTurnEvent(T src) {
		super(src, EventList.UserTurn);
	}

}
