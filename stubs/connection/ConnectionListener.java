// Stand-in for the Play services client's connection callbacks: part of the client machinery that
// works only with the Play services app, absent here.
package connection;

import android.os.Bundle;

public interface ConnectionListener {
    void onConnected(Bundle connectionHint);
}
