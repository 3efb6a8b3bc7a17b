/*
 * Event of type RoundFinished whose source can be any object type.
 */
package az.elmar.games.AGT_0.events;

import az.elmar.games.events.Event;

public class RoundFinishedEvent<T> extends Event<T>{

	public RoundFinishedEvent(T src) {
		super(src, EventList.RoundFinished);
	}

}
