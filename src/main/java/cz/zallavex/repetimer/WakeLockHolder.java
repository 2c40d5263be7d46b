/*
 * Keeps one static PowerManager wake lock reference for shared use.
 */
package cz.zallavex.repetimer;

import android.os.PowerManager;

abstract class WakeLockHolder {

    static PowerManager.WakeLock wakeLock;
}
