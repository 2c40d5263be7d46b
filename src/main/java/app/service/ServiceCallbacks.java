/*
 * Binder interface with three callbacks, each taking a status or state code; two of them also
 * carry an IBinder.
 */
package app.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface ServiceCallbacks extends IInterface {
    void onStatusChanged(int state, Bundle extras);

    void onPostInitComplete(int status, IBinder service, ServiceConnectionInfo info);

    void onConnectionCallback(int status, IBinder service, Bundle extras);
}
