package common;

import cz.zallavex.repetimer.R;

/**
 * Attributes of RDQSwitchItem: the styleable array and the index of each attribute in it.
 */
public final class Styleables {
    public static final int[] switchItem = R.styleable.RDQSwitchItem;
    public static final int title = R.styleable.RDQSwitchItem_itemTitle;
    public static final int icon = R.styleable.RDQSwitchItem_itemIcon;
    public static final int iconPadding = R.styleable.RDQSwitchItem_itemIconSpacing;
    public static final int detail = R.styleable.RDQSwitchItem_detailText;
    public static final int hideDivider = R.styleable.RDQSwitchItem_hideDivider;

    private Styleables() {
    }
}
