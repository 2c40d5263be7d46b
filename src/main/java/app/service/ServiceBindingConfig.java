package app.service;

import android.content.Intent;

/**
 * What ConnectionHelper binds to: the start action, the package that serves it and the bind flags.
 */
public final class ServiceBindingConfig {
    private final String action;
    private final String packageName;
    private final int bindFlags;

    /** useDynamicLookup is not needed for a plain bind by action and package, so it is not kept. */
    public ServiceBindingConfig(String action, String packageName, int bindFlags, boolean useDynamicLookup) {
        this.action = action;
        this.packageName = packageName;
        this.bindFlags = bindFlags;
    }

    final Intent getStartServiceIntent() {
        return new Intent(action).setPackage(packageName);
    }

    final int getBindFlags() {
        return bindFlags;
    }
}
