/*
 * Lazily created singleton whose init stores one context for the process.
 */
package modulea;

import android.content.Context;

/**
 * A startup module AppInitializer initialises with the application. Nothing else in the app reads
 * it: it only keeps the application context.
 */
public class ModuleA {
    public static ModuleA instance;

    public Context context;

    public static synchronized ModuleA getInstance() {
        if (instance == null) {
            instance = new ModuleA();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context lives as long as the process, so keeping it holds no Activity.
        Context app = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        this.context = app != null ? app : context;
    }
}
