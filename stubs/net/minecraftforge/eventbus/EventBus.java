// Stand-in for the host (Forge 47): plain replacement with only the members the mod and the example use.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Posting an event calls each registered static @SubscribeEvent method whose one parameter accepts it. */
public class EventBus {
    private final List<Method> listeners = new ArrayList<>();

    public void register(Class<?> type) {
        // Non-static or wrong-arity listeners are skipped here; Forge throws for them.
        for (Method m : type.getDeclaredMethods())
            if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1)
                listeners.add(m);
    }

    public void post(Object event) {
        for (Method m : listeners) {
            if (!m.getParameterTypes()[0].isInstance(event)) continue;
            try { m.invoke(null, event); }
            catch (ReflectiveOperationException e) { throw new RuntimeException("listener " + m + " failed", e.getCause()); }
        }
    }
}
