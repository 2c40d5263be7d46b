package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;

import api.ServiceApi;
import connection.ConnectionFailedListener;
import connection.ConnectionListener;
import feature.ServiceFeature;

/**
 * Client bound to a service of the Play services app. connect binds to the start action through
 * ConnectionHelper; the bound binder is the service broker (ServiceGateway), which is asked for
 * the service and answers through ServiceCallbacks with the service binder. The outcome reaches the
 * listeners on the client's looper.
 */
public abstract class BoundServiceClient extends ServiceClientBase implements ServiceApi.Client {
    private static final String SERVICE_PACKAGE = "com.google.android.gms";
    private static final String GATEWAY_DESCRIPTOR = "com.google.android.gms.common.internal.IGmsServiceBroker";
    private static final String CALLBACKS_DESCRIPTOR = "com.google.android.gms.common.internal.IGmsCallbacks";
    private static final int GET_SERVICE = 46;
    private static final int POST_INIT_COMPLETE = 3;

    private final Context context;
    private final Handler handler;
    private final int serviceId;
    private final ConnectionListener connectionListener;
    private final ConnectionFailedListener connectionFailedListener;

    /** The settings hold nothing this client sends, so they are not kept. */
    protected BoundServiceClient(Context context, Looper looper, int serviceId, ConnectionSettings settings,
            ConnectionListener connectionListener, ConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.serviceId = serviceId;
        this.connectionListener = connectionListener;
        this.connectionFailedListener = connectionFailedListener;
    }

    /** Sent in the request for the service. */
    protected abstract Bundle buildExtraArgs();

    /** The descriptor the service binder must carry. */
    protected abstract String getServiceDescriptor();

    protected abstract String getStartServiceAction();

    protected abstract boolean supportsLocalRequest();

    protected abstract IInterface createServiceInterface(IBinder service);

    public abstract int getMinApkVersion();

    public abstract ServiceFeature[] getRequiredFeatures();

    @Override
    public final void connect() {
        ServiceBindingConfig config = new ServiceBindingConfig(getStartServiceAction(), SERVICE_PACKAGE, 4225, supportsLocalRequest());
        if (!ConnectionHelper.getInstance(context).bindWithExecutor(config, new Connection(), context.getClass().getName(), null)) {
            fail(ConnectionResult.API_UNAVAILABLE);
        }
    }

    private void fail(int errorCode) {
        handler.post(() -> connectionFailedListener.onConnectionFailed(new ConnectionResult(errorCode)));
    }

    /** Runs on the client's looper with the broker's answer. */
    private void onServiceReady(int status, IBinder binder, Bundle extras) {
        IInterface service = status == ConnectionResult.SUCCESS && isExpectedService(binder) ? createServiceInterface(binder) : null;
        if (service == null) {
            connectionFailedListener.onConnectionFailed(new ConnectionResult(status == ConnectionResult.SUCCESS ? ConnectionResult.INTERNAL_ERROR : status));
            return;
        }
        setService(service);
        connectionListener.onConnected(extras);
    }

    /** A null binder passes here and gets no interface from createServiceInterface. */
    private boolean isExpectedService(IBinder binder) {
        try {
            return binder == null || getServiceDescriptor().equals(binder.getInterfaceDescriptor());
        } catch (RemoteException e) {
            return false;
        }
    }

    private final class Connection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                new Gateway(binder).getService(new Callbacks(), new ServiceRequest(serviceId, buildExtraArgs()));
            } catch (RemoteException e) {
                fail(ConnectionResult.INTERNAL_ERROR);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            setService(null);
        }
    }

    /** The service broker, reached through the bound binder. */
    private static final class Gateway implements ServiceGateway {
        private final IBinder remote;

        Gateway(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void getService(ServiceCallbacks callback, ServiceRequest request) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(GATEWAY_DESCRIPTOR);
                data.writeStrongBinder(callback.asBinder());
                // 1: a request follows.
                data.writeInt(1);
                request.writeToParcel(data, 0);
                remote.transact(GET_SERVICE, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    /** Receives the broker's answer over the binder and hands it to the client's looper. */
    private final class Callbacks extends Binder implements ServiceCallbacks {
        Callbacks() {
            attachInterface(this, CALLBACKS_DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != POST_INIT_COMPLETE) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(CALLBACKS_DESCRIPTOR);
            int status = data.readInt();
            IBinder service = data.readStrongBinder();
            onPostInitComplete(status, service, data.readInt() != 0 ? ServiceConnectionInfo.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            return true;
        }

        /** A status alone brings no service; only the post-init answer settles the connection. */
        @Override
        public void onStatusChanged(int state, Bundle extras) {
        }

        @Override
        public void onPostInitComplete(int status, IBinder service, ServiceConnectionInfo info) {
            onConnectionCallback(status, service, info == null ? null : info.getExtras());
        }

        @Override
        public void onConnectionCallback(int status, IBinder service, Bundle extras) {
            handler.post(() -> onServiceReady(status, service, extras));
        }
    }
}
