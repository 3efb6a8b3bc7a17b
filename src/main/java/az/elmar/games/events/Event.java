package az.elmar.games.events;

/**
 * Something that happened to src; listeners tell events apart by their int type.
 */
public class Event<T> {
    private final T src;
    private final int type;

    public Event(T src, int type) {
        this.src = src;
        this.type = type;
    }

    public T getSrc() {
        return src;
    }

    public int getType() {
        return type;
    }
}
