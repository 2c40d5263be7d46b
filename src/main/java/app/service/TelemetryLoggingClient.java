package app.service;

import com.google.android.gms.tasks.Task;

/**
 * Hands telemetry lists to the telemetry service. The returned task completes once the list has
 * been handed over.
 */
public interface TelemetryLoggingClient {
    Task submitTelemetry(ItemList itemList);
}
