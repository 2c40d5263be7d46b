package app.telemetry;

import tasks.ResultTaskSource;

import connection.ClientCall;

import app.service.ItemList;
import app.service.ServiceClientBase;

/**
 * Adapter that runs on a connected client and hands one item list to the telemetry service.
 */
public final class ServiceCallAdapter implements ClientCall {
    public final ItemList itemList;

    public ServiceCallAdapter(ItemList itemList) {
        this.itemList = itemList;
    }

    /**
     * Throws ClassCastException if client or task has another type. If submit throws, the task
     * result is never set here.
     */
    @Override public final void accept(Object client, Object task) {
        ServiceClientBase serviceClient = (TelemetryServiceClient) client;
        ResultTaskSource taskSource = (ResultTaskSource) task;

        int flags = TelemetryClient.flags;
        TelemetryService service = (TelemetryService) serviceClient.getService();
        service.submit(itemList);

        taskSource.setResult(null);
    }
}
