package app.telemetry;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.service.ItemList;

/**
 * The telemetry service interface (IClientTelemetryService). submit sends the list as a one-way
 * transaction through the service binder. A service in this process may attach a subclass as its
 * local interface; createServiceInterface then uses it as is.
 */
public class TelemetryService implements IInterface {
    private final IBinder remote;

    public TelemetryService(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public void submit(ItemList itemList) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // 1: a list follows.
            data.writeInt(1);
            itemList.writeToParcel(data, 0);
            remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }
}
