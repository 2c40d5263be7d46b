// Stand-in for the Play services client's remote call (RemoteCall): part of the client machinery
// that works only with the Play services app, absent here. ApiClient runs it on the connected
// client with the task source it must complete.
package connection;

import android.os.RemoteException;

public interface ClientCall {
    void accept(Object client, Object task) throws RemoteException;
}
