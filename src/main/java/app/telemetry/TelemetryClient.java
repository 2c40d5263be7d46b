/*
 * Public entry point for submitting telemetry. Every instance shares one static ServiceApi named
 * "ClientTelemetry.API", built from TelemetryClientFactory and a client key. submitTelemetry wraps
 * the item list in a ServiceCallAdapter and passes the assembled call to the inherited execute.
 */
package app.telemetry;

import com.google.android.gms.tasks.Task;

import android.content.Context;

import api.ApiClient;
import api.ServiceApi;

import app.service.TelemetryLoggingClient;
import app.service.ClientOptions;
import app.service.ItemList;

import com.google.android.gms.common.api.internal.c_2;

import featuresets.KnownFeatures;

public final class TelemetryClient extends ApiClient implements TelemetryLoggingClient {
    private static final ServiceApi.ClientKey clientKey = new ServiceApi.ClientKey();

    private static final ServiceApi.ClientBuilder clientBuilder =
            new TelemetryClientFactory();

    private static final ServiceApi telemetryApi = new ServiceApi("ClientTelemetry.API", clientBuilder,
            clientKey);

    public TelemetryClient(Context context, ClientOptions options) {
        super(context, telemetryApi, options, ApiClient.Settings.defaultSettings);
    }

    /**
     * The builder receives KnownFeatures.clientTelemetry, false and the adapter before a() builds
     * the call. The returned Task gets a null result once the adapter's submit has returned.
     */
    @Override public final Task submitTelemetry(ItemList itemList) {
        c_2.a_2 builder = c_2.a();
        builder.d(KnownFeatures.clientTelemetry);
        builder.c(false);
        builder.b(new ServiceCallAdapter(itemList));
        return execute(builder.a());
    }
}
