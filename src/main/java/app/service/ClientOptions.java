package app.service;

import android.os.Bundle;

/**
 * Options of the telemetry client, sent to the service with each connection request. The client
 * sets no option yet, so the bundle is empty.
 */
public final class ClientOptions {
    public final Bundle toBundle() {
        return new Bundle();
    }
}
