// Stand-in for the Play services client's connection-failed listener: part of the client machinery
// that works only with the Play services app, absent here.
package connection;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailedListener {
    void onConnectionFailed(ConnectionResult result);
}
