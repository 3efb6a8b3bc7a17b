/*
 * Checks synchronous dispatch by event type, including -1 as a wildcard and the removal of a
 * listener, and asynchronous dispatch that keeps the sending order on another thread.
 */
package az.elmar.games.events;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class EventManagerTest {

    @Test
    public void notifiesListenersOfTheirTypesAndMinusOneOfAll() {
        EventManager<String, Event> manager = new EventManager<>("owner");
        List<String> got = new ArrayList<>();
        // Each listener records its name together with the event type and returns false.
        EventListener typed = e -> got.add("typed" + e.getType()) && false;
        EventListener all = e -> got.add("all" + e.getType()) && false;
        manager.addListenner(new int[]{1, 3}, typed);
        manager.addListenner(new int[]{-1}, all);
        for (int type = 1; type <= 3; type++) manager.notify(new Event<>("src", type));
        // For each event, listeners run in registration order, so typed runs before all; type 2
        // reaches only the wildcard.
        assertEquals(List.of("typed1", "all1", "all2", "typed3", "all3"), got);

        got.clear();
        manager.removeListenner(typed);
        manager.notify(new Event<>("src", 1));
        assertEquals(List.of("all1"), got);
    }

    @Test
    public void notifiesInAnotherThreadInOrder() throws Exception {
        EventManager<String, Event> manager = new EventManager<>("owner");
        List<Integer> got = Collections.synchronizedList(new ArrayList<>());
        List<Thread> threads = Collections.synchronizedList(new ArrayList<>());
        // The latch lets the test wait up to five seconds for all three deliveries before it
        // asserts.
        CountDownLatch latch = new CountDownLatch(3);
        manager.addListenner(new int[]{-1}, e -> {
            got.add(e.getType());
            threads.add(Thread.currentThread());
            latch.countDown();
            return false;
        });
        for (int type = 1; type <= 3; type++) manager.notifyInOtherThread(new Event<>("src", type));
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // Events sent one after another arrive in sending order, on a thread other than the
        // caller's.
        assertEquals(List.of(1, 2, 3), got);
        assertNotSame(Thread.currentThread(), threads.get(0));
    }
}
