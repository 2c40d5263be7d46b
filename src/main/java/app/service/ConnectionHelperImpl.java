package app.service;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * The process-wide ConnectionHelper: binds through the application context it was created with.
 */
final class ConnectionHelperImpl extends ConnectionHelper {
    private final Context context;
    private final Executor executor;

    /** The looper would time a delayed unbind; nothing here unbinds, so it is not kept. */
    ConnectionHelperImpl(Context context, Looper looper, Executor executor) {
        this.context = context;
        this.executor = executor;
    }

    /**
     * Returns whether the service could be bound. Without an executor of the call or of the
     * helper, the connection callbacks arrive on the main thread.
     */
    @Override
    protected final boolean bindWithExecutor(ServiceBindingConfig bindingConfig, ServiceConnection serviceConnection, String forService, Executor callbackExecutor) {
        Executor callbacks = callbackExecutor != null ? callbackExecutor : executor;
        return callbacks == null
                ? context.bindService(bindingConfig.getStartServiceIntent(), serviceConnection, bindingConfig.getBindFlags())
                : context.bindService(bindingConfig.getStartServiceIntent(), bindingConfig.getBindFlags(), callbacks, serviceConnection);
    }

    @Override
    protected final void bind(ServiceBindingConfig bindingConfig, ServiceConnection serviceConnection, String forService) {
        bindWithExecutor(bindingConfig, serviceConnection, forService, null);
    }
}
