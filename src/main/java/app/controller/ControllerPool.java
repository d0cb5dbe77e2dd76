/*
 * Creates screens by reflection and keeps them for reuse in two ways, both keyed by class name. A
 * pooled request takes an instance from a per-class queue that holds at most two idle screens, and
 * the instance must come back through release or recycle to be reused. An unpooled request shares
 * one cached instance per class until release drops it.
 */
package app.controller;

import android.content.Context;

import app.view.Screen;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public abstract class ControllerPool {
    public Map cache = new HashMap();
    public Context context;
    public ActivityLayout layout;
    public Map pools = new HashMap();

    public ControllerPool(Context context, ActivityLayout activityLayout) {
        this.context = context;
        this.layout = activityLayout;
    }

    /**
     * Instances beyond two are not kept. For a class with two idle screens already queued,
     * recycling a third leaves the queue unchanged.
     */
    public final void recycle(Screen screen) {
        Queue queue = (Queue) this.pools.get(screen.getClass().getName());
        if (queue == null) {
            Queue newQueue = new ArrayBlockingQueue(2);
            newQueue.offer(screen);
            this.pools.put(screen.getClass().getName(), newQueue);
        } else if (queue.size() < 2) {
            queue.offer(screen);
        }
    }

    public void release(Screen screen, boolean pool) {
        // The cache is keyed by class name, so drop the entry holding this instance.
        this.cache.values().remove(screen);
        if (pool) {
            recycle(screen);
        }
    }

    public Screen createController(Class cls) {
        try {
            // Every screen class needs a constructor that takes a Context and a CommandDispatcher.
            // The layout is passed as the dispatcher, and any reflection failure is rethrown as an
            // unchecked exception.
            Constructor declaredConstructor = cls.getDeclaredConstructor(Context.class, CommandDispatcher.class);
            declaredConstructor.setAccessible(true);
            return (Screen) declaredConstructor.newInstance(this.context, this.layout);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Screen getController(Class cls, boolean pooled) {
        Queue queue;
        if (pooled) {
            queue = (Queue) this.pools.get(cls.getName());
            if (queue == null) {
                queue = new ArrayBlockingQueue(2);
                this.pools.put(cls.getName(), queue);
            }
            if (queue.isEmpty()) {
                queue.offer(createController(cls));
            }
            return (Screen) queue.poll();
        } else if (this.cache.containsKey(cls.getName())) {
            return (Screen) this.cache.get(cls.getName());
        } else {
            Screen screen = createController(cls);
            this.cache.put(cls.getName(), screen);
            return screen;
        }
    }
}
