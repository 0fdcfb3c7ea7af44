// Stand-in for NeoForge 21.1 (not NeoForge): only what lwm calls. It hands each posted event to the listeners of its type.
package net.neoforged.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(event -> { if (eventType.isInstance(event)) listener.accept(eventType.cast(event)); });
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Consumer<Event> listener : listeners) listener.accept(event);
        return event;
    }
}
