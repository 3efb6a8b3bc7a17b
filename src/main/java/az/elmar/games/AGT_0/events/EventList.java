/*
 * Integer event type codes that the event classes here pass to the Event constructor.
 */
package az.elmar.games.AGT_0.events;

public class EventList {
	public final static int ActionStart = 1;
	public final static int BizyStatusChanged = 2;
	public final static int RoundFinished = 3;
	public final static int UserTurn = 4;
}
