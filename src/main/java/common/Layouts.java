package common;

import cz.zallavex.repetimer.R;

/**
 * Layouts of the shared row views.
 */
public final class Layouts {
    public static final int switchItem = R.layout.rdq_switch_item;

    private Layouts() {
    }
}
