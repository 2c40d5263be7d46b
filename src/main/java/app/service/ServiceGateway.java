/*
 * Binder interface with one call that passes a ServiceCallbacks and a ServiceRequest and may throw
 * RemoteException.
 */
package app.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ServiceGateway extends IInterface {
    void getService(ServiceCallbacks callback, ServiceRequest request) throws RemoteException;
}
