package app.intro;

import cz.zallavex.repetimer.R;

/**
 * Attributes of RDQTextItem. RDQTextItem reads them by index: 0 checkedColor, 1 uncheckedColor,
 * 2 animateChanges, 3 detailText, 4 detailTextColor, 5 actionIcon, 6 hideDivider, 7 hideValue,
 * 8 showDetail, 9 itemTitle, 10 itemIcon, 11 itemIconSpacing, 12 valueText (the order of their
 * declaration in res/values/attrs_binding.xml).
 */
public final class StyleableIds {
    public static final int[] textItemAttrs = R.styleable.RDQTextItem;

    private StyleableIds() {
    }
}
