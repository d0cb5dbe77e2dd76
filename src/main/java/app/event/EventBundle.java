/*
 * Wraps a HashMap from Integer to Object. get returns null both for a missing key and for a stored
 * null, so contains is the way to tell them apart. Values are untyped and callers cast them.
 */
package app.event;

import java.util.HashMap;

/**
 * Values carried with a command, keyed by int. Negative keys are the framework's own (-1 message
 * text, -14 page class, -15 remove flag, -16 sliding flag).
 */
public class EventBundle {
    public HashMap<Integer, Object> values = new HashMap<>();

    public Object get(int key) {
        return values.get(key);
    }

    public void put(int key, Object value) {
        values.put(key, value);
    }

    public boolean contains(int key) {
        return values.containsKey(key);
    }

    /**
     * Drops the values; a pooled Message also goes back to its pool.
     */
    public void release() {
        values.clear();
    }
}
