package app.service;

import android.os.IInterface;

/**
 * Base of the clients that reach a service through its interface. Calls take the interface from
 * getService once the client is connected; before that, and after the service went away, it is
 * null.
 */
public abstract class ServiceClientBase {
    private IInterface service;

    public final IInterface getService() {
        return service;
    }

    protected final void setService(IInterface service) {
        this.service = service;
    }
}
