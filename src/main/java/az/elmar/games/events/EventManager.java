package az.elmar.games.events;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands an owner's events to the listeners registered for their type; type -1 registers for every
 * type. Listeners may be added and removed while another thread notifies.
 */
public class EventManager<S, E extends Event> {
    /**
     * One daemon thread for every manager, so events sent to other threads keep their order.
     */
    private static final ExecutorService otherThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "EventManager");
        t.setDaemon(true);
        return t;
    });

    private final S owner;
    private final CopyOnWriteArrayList<Registration> listeners = new CopyOnWriteArrayList<>();

    public EventManager(S owner) {
        this.owner = owner;
    }

    public void addListenner(int[] types, EventListener listener) {
        listeners.add(new Registration(types, listener));
    }

    public void removeListenner(EventListener listener) {
        for (Registration r : listeners) {
            if (r.listener == listener) listeners.remove(r);
        }
    }

    public void notify(E event) {
        for (Registration r : listeners) {
            if (r.accepts(event.getType())) r.listener.actionPerformed(event);
        }
    }

    public void notifyInOtherThread(final E event) {
        otherThread.execute(() -> notify(event));
    }

    private static class Registration {
        final int[] types;
        final EventListener listener;

        Registration(int[] types, EventListener listener) {
            this.types = types;
            this.listener = listener;
        }

        boolean accepts(int type) {
            for (int t : types) {
                if (t == -1 || t == type) return true;
            }
            return false;
        }
    }
}
