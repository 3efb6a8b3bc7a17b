package az.elmar.games.events;

import az.elmar.games.AGT_0.events.EventList;
import az.elmar.games.AGT_0.item.Item;

/**
 * Sent by an item, or a board, whose busy status has changed.
 */
public class BusyStatusChangedEvent extends Event<Item> {

    public BusyStatusChangedEvent(Item src) {
        super(src, EventList.BizyStatusChanged);
    }
}
