/*
 * Process-wide singleton for service binding. getInstance creates one ConnectionHelperImpl under a
 * shared lock, using the main looper unless useHandlerThread is set; in that case it uses a
 * shared, lazily started HandlerThread. bindService packs its arguments into a
 * ServiceBindingConfig and hands it to the subclass's bind.
 */
package app.service;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

public abstract class ConnectionHelper {
    /**
     * Read only by getInstance. With the values set here, it picks the main looper and passes a
     * null executor.
     */
    private static boolean useHandlerThread = false;
    private static Executor executor = null;

    private static final Object lock = new Object();
    private static ConnectionHelper instance = null;
    static HandlerThread handlerThread = null;
    protected abstract boolean bindWithExecutor(ServiceBindingConfig bindingConfig, ServiceConnection serviceConnection, String forService, Executor callbackExecutor);

    public final void bindService(String action, String packageName, int bindFlags, ServiceConnection connection, String forService, boolean useDynamicLookup) {
        this.bind(new ServiceBindingConfig(action, packageName, 4225, useDynamicLookup), connection, forService);
    }

    protected abstract void bind(ServiceBindingConfig bindingConfig, ServiceConnection serviceConnection, String forService);

    public static ConnectionHelper getInstance(Context application) {
        synchronized (lock) {
            if (instance == null) {
                // Stores the application context rather than the caller's, so the singleton does
                // not hold an activity. getHandlerThread may be called while lock is held, because
                // Java monitors are reentrant.
                instance = new ConnectionHelperImpl(application.getApplicationContext(), useHandlerThread ? getHandlerThread().getLooper() : application.getMainLooper(), executor);
            }
        }
        return instance;
    }

    /**
     * The thread is created and started under the same lock, so concurrent callers share one
     * started thread.
     */
    public static HandlerThread getHandlerThread() {
        synchronized (lock) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("GoogleApiHandler", 9);
                handlerThread.start();
                return handlerThread;
            } else {
                return handlerThread;
            }
        }
    }
}
