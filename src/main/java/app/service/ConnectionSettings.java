package app.service;

/**
 * Settings of a client connection (in the Play services client: account, scopes). The telemetry
 * client asks for none, so nothing is held.
 */
public final class ConnectionSettings {
}
