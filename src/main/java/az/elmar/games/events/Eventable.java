/*
 * Implemented by objects that hand out their EventManager to listeners.
 */
package az.elmar.games.events;

public interface Eventable {
    public EventManager getEventManager();
}
