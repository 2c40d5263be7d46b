// Stand-in for the Play services feature constants of client telemetry: part of the client
// machinery that works only with the Play services app, absent here.
package featuresets;

import feature.ServiceFeature;

public final class KnownFeatures {
    public static final ServiceFeature clientTelemetry = new ServiceFeature("CLIENT_TELEMETRY", 1);
    public static final ServiceFeature[] clientTelemetryFeatures = {clientTelemetry};

    private KnownFeatures() {
    }
}
