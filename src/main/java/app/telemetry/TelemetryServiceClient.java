/*
 * Describes the bound connection to the remote client telemetry service. The base class receives
 * the context, looper, settings and listeners. This subclass supplies the interface descriptor,
 * start action, extra arguments taken from ClientOptions, a minimum APK version and the required
 * features. When a binder arrives, createServiceInterface turns it into the TelemetryService that
 * ServiceCallAdapter later casts getService() to.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import connection.ConnectionFailedListener;
import connection.ConnectionListener;

import app.service.BoundServiceClient;
import app.service.ClientOptions;
import app.service.ConnectionSettings;

import feature.ServiceFeature;

import featuresets.KnownFeatures;

public final class TelemetryServiceClient extends BoundServiceClient {
    final private ClientOptions options;

    public TelemetryServiceClient(
            Context context,
            Looper looper,
            ConnectionSettings clientSettings,
            ClientOptions options,
            ConnectionListener connectionCallbacks,
            ConnectionFailedListener connectionFailedListener
    ) {
        // The fixed value 270 goes to the base constructor as its third argument, between the
        // looper and the connection settings.
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.options = options;
    }

    @Override
    protected final Bundle buildExtraArgs() {
        // A new Bundle is built from options on each call, so options passed to the constructor
        // must be non-null.
        return options.toBundle();
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean supportsLocalRequest() {
        return true;
    }

    @Override
    protected final IInterface createServiceInterface(IBinder service) {
        // A null binder gives a null interface instead of a wrapper around nothing.
        if (service == null) {
            return null;
        }
        // Uses the same descriptor string as getServiceDescriptor. If the binder already yields a
        // local TelemetryService it is reused; otherwise a new TelemetryService wraps the binder.
        IInterface localInterface =
                service.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        return localInterface instanceof TelemetryService ? localInterface
                :
                new TelemetryService(service);
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final ServiceFeature[] getRequiredFeatures() {
        return KnownFeatures.clientTelemetryFeatures;
    }
}
