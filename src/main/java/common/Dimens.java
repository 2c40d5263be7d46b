package common;

import cz.zallavex.repetimer.R;

/**
 * Dimensions of the shared row views.
 */
public final class Dimens {
    public static final int itemMinHeight = R.dimen.switch_item_min_height;
    public static final int itemPaddingBottom = R.dimen.switch_item_padding_bottom;

    private Dimens() {
    }
}
