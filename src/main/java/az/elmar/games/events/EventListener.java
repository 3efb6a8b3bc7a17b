/*
 * The callback EventManager calls for each event of a type it registered for.
 */
package az.elmar.games.events;

public interface EventListener {
    public boolean actionPerformed(Event event);
}
