/*
 * Process-wide broadcaster: listeners are kept in a concurrent map keyed by tag, and pushEvent
 * hands each event to every listener registered at that moment.
 */
package com.selviro.ai.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventManager {
    /**
     * Registering again under an existing tag replaces the earlier listener; a null tag or
     * listener throws, since ConcurrentHashMap rejects nulls.
     */
    private final Map<String, EventListener> listeners = new ConcurrentHashMap<>();

    private EventManager() {
    }

    public static EventManager getInstance() {
        return SingleTon.instance;
    }

    private static final class SingleTon {
        public static final EventManager instance = new EventManager();
    }

    public void registerListener(String tag, EventListener eventListener) {
        listeners.put(tag, eventListener);
    }

    public void unregisterListener(String tag) {
        listeners.remove(tag);
    }


    public void pushEvent(Event event) {
        for (EventListener listener : listeners.values()) {
            listener.onEvent(event);
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public interface Event<T> {
        int getType();

        int getEventCode();

        T getMsg();
    }

}
