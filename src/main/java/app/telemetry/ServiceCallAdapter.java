/*
 * Sends a telemetry item list over an already bound service connection and completes the caller's
 * task once the call returns.
 */
package app.telemetry;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import connection.ClientCall;

import app.service.ItemList;
import app.service.ServiceClientBase;

public final class ServiceCallAdapter implements ClientCall {
    public final ItemList itemList;

    public ServiceCallAdapter(ItemList itemList) {
        this.itemList = itemList;
    }

    /**
     * The client is cast to TelemetryServiceClient and the task to TaskCompletionSource, so any
     * other types passed in throw ClassCastException before anything is sent.
     */
    @Override public final void accept(Object client, Object task) throws RemoteException {
        ServiceClientBase serviceClient = (TelemetryServiceClient) client;
        TaskCompletionSource taskSource = (TaskCompletionSource) task;

        TelemetryService service = (TelemetryService) serviceClient.getService();
        service.submit(itemList);

        // Reached only if submit returns normally; a RemoteException skips it and propagates out
        // of accept.
        taskSource.setResult(null);
    }
}
