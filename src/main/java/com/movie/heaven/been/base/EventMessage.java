/*
 * Builds the message by setting slots on a fixed list of ten nulls; put returns the same object,
 * so slots can be chained.
 */
package com.movie.heaven.been.base;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sticky message the app posts when its config has been read: each slot is null or holds a
 * value (7: the config arrived, with the tab filter text; 8: search is turned off).
 */
public class EventMessage {
    /**
     * An ArrayList over ten nulls gives indexes 0 to 9 ready for set; a slot outside that range
     * throws IndexOutOfBoundsException.
     */
    private final List<Object> msgList = new ArrayList<>(Arrays.asList(new Object[10]));

    public EventMessage put(int slot, Object value) {
        msgList.set(slot, value);
        return this;
    }

    public List<Object> getMsgList() {
        return msgList;
    }
}
