package base;

import cz.zallavex.repetimer.R;

/**
 * String ids of the button labels handed to ConfirmDialog.newInstance.
 */
public abstract class DialogButtons {
    public static final int ok = R.string.ok;
    public static final int cancel = R.string.cancel;
}
