// Stand-in for the Play services task API call and its builder (TaskApiCall): part of the client
// machinery that works only with the Play services app, absent here. It carries the call that
// ApiClient runs on the connected client. Required features and their automatic resolution are
// settled by the Play services app, which is absent, so they are not kept.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

import connection.ClientCall;
import feature.ServiceFeature;

public final class c_2 {
    private final ClientCall call;

    private c_2(ClientCall call) {
        this.call = call;
    }

    /** builder */
    public static a_2 a() {
        return new a_2();
    }

    /** Runs the call on the connected client; the call completes the task source. */
    public void run(Object client, TaskCompletionSource source) throws RemoteException {
        call.accept(client, source);
    }

    public static final class a_2 {
        private ClientCall call;

        /** setFeatures */
        public a_2 d(ServiceFeature... features) {
            return this;
        }

        /** setAutoResolveMissingFeatures */
        public a_2 c(boolean autoResolve) {
            return this;
        }

        /** run */
        public a_2 b(ClientCall call) {
            this.call = call;
            return this;
        }

        /** build */
        public c_2 a() {
            return new c_2(call);
        }
    }
}
