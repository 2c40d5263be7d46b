// Stand-in for the Play services API client (GoogleApi): its machinery works only with the Play
// services app, absent here. execute() builds the API's client through the API's builder on first
// use, connects it, and runs each call on it once connected; a failed connection fails the calls
// that wait for it, and the next call connects anew. Everything runs on the main looper.
package api;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.c_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.LinkedHashMap;
import java.util.Map;

import app.service.ConnectionSettings;

public abstract class ApiClient {
    private final Context context;
    private final ServiceApi api;
    private final Object options;
    private final Map<TaskCompletionSource, c_2> waiting = new LinkedHashMap<>();
    private ServiceApi.Client client;
    private boolean connected;

    protected ApiClient(Context context, ServiceApi api, Object options, Settings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
    }

    protected final Task execute(c_2 call) {
        TaskCompletionSource source = new TaskCompletionSource();
        if (connected) {
            run(call, source);
            return source.getTask();
        }
        waiting.put(source, call);
        if (client == null) {
            client = api.builder.buildClient(context, context.getMainLooper(), new ConnectionSettings(), options,
                    this::onConnected, this::onConnectionFailed);
            client.connect();
        }
        return source.getTask();
    }

    private void onConnected(Bundle connectionHint) {
        connected = true;
        Map<TaskCompletionSource, c_2> calls = new LinkedHashMap<>(waiting);
        waiting.clear();
        calls.forEach((source, call) -> run(call, source));
    }

    private void onConnectionFailed(ConnectionResult result) {
        client = null;
        Map<TaskCompletionSource, c_2> calls = new LinkedHashMap<>(waiting);
        waiting.clear();
        calls.forEach((source, call) -> source.setException(new ApiException(new Status(result, "connection failed"))));
    }

    private void run(c_2 call, TaskCompletionSource source) {
        try {
            call.run(client, source);
        } catch (RemoteException | RuntimeException e) {
            source.trySetException(e);
        }
    }

    /** The default settings: answers on the main looper. */
    public static final class Settings {
        public static final Settings defaultSettings = new Settings();

        private Settings() {
        }
    }
}
