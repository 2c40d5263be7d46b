// Stand-in for the Play services API descriptor (Api, with its ClientKey and client builder): part
// of the client machinery that works only with the Play services app, absent here. It carries the
// builder that ApiClient builds the API's client with; name and key are not used by it.
package api;

import android.content.Context;
import android.os.Looper;

import app.service.ConnectionSettings;

import connection.ConnectionFailedListener;
import connection.ConnectionListener;

public final class ServiceApi {
    final ClientBuilder builder;

    public ServiceApi(String name, ClientBuilder builder, ClientKey key) {
        this.builder = builder;
    }

    public static final class ClientKey {
    }

    /** A client of the API: connect reports to the listeners it was built with. */
    public interface Client {
        void connect();
    }

    public abstract static class ClientBuilder {
        public abstract Client buildClient(Context context, Looper looper, ConnectionSettings settings, Object options,
                ConnectionListener connectionListener, ConnectionFailedListener connectionFailedListener);
    }
}
