/*
 * Builds the client that the ServiceApi layer asks for, passing every argument of buildClient
 * unchanged to TelemetryServiceClient.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import api.ServiceApi;

import app.service.ClientOptions;
import app.service.ConnectionSettings;

import connection.ConnectionFailedListener;
import connection.ConnectionListener;

/**
 * Builds the client of the telemetry API: a TelemetryServiceClient with the TelemetryClient's
 * options.
 */
final class TelemetryClientFactory extends ServiceApi.ClientBuilder {
    @Override
    public final ServiceApi.Client buildClient(Context context, Looper looper, ConnectionSettings settings, Object options,
            ConnectionListener connectionListener, ConnectionFailedListener connectionFailedListener) {
        // options must be a ClientOptions or null; any other type throws ClassCastException here.
        return new TelemetryServiceClient(context, looper, settings, (ClientOptions) options, connectionListener, connectionFailedListener);
    }
}
