package cz.zallavex.core;

/**
 * Resources of the core package, which live in the app's generated R.
 */
public final class R {
    public static final class dimen {
        public static final int toolbar_title_size = cz.zallavex.repetimer.R.dimen.toolbar_title_size;
    }
}
