// Stand-in for the telemetry service of the Play services app (the host), absent here. Bound by the
// start action, it answers as the host does: the bound binder is the service broker; asked for the
// service, it hands the telemetry binder (IClientTelemetryService) back through the client's
// callbacks. That binder reads each list from the transaction's Parcel and records it in received.
package host;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import app.service.ItemList;
import app.service.ServiceConnectionInfo;

public class TelemetryHostService extends Service {
    private static final String TELEMETRY = "com.google.android.gms.common.internal.service.IClientTelemetryService";

    public final List<ItemList> received = new ArrayList<>();

    private final Binder telemetry = new Binder() {
        {
            attachInterface(null, TELEMETRY);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(TELEMETRY);
            received.add(data.readInt() != 0 ? ItemList.CREATOR.createFromParcel(data) : null);
            return true;
        }
    };

    private final Binder broker = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 46) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.google.android.gms.common.internal.IGmsServiceBroker");
            IBinder callbacks = data.readStrongBinder();
            Parcel answer = Parcel.obtain();
            Parcel answerReply = Parcel.obtain();
            try {
                answer.writeInterfaceToken("com.google.android.gms.common.internal.IGmsCallbacks");
                answer.writeInt(0);
                answer.writeStrongBinder(telemetry);
                answer.writeInt(1);
                new ServiceConnectionInfo(new Bundle()).writeToParcel(answer, 0);
                callbacks.transact(3, answer, answerReply, 0);
                answerReply.readException();
            } finally {
                answerReply.recycle();
                answer.recycle();
            }
            reply.writeNoException();
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return broker;
    }
}
