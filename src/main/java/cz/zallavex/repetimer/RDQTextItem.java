/*
 * Builds a settings-style row by inflating a fixed layout into this ConstraintLayout and styling
 * its children, found by position, from the StyleableIds.textItemAttrs set. A tap on the row goes
 * to ItemClickListener with the row's view id. A tap on the optional trailing action icon goes to
 * ActionClickListener and flips a checked flag. When a checked color is configured, that flip also
 * recolors the icon and notifies ActionCheckListener. The getters and setters let callers change
 * the title, value and detail views after inflation.
 */
package cz.zallavex.repetimer;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.intro.StyleableIds;

public class RDQTextItem extends ConstraintLayout {

    /**
     * Tints for the action icon. A checkedColor of 0 means none was given, and then clicks never
     * retint the icon or call the check listener.
     */
    private int uncheckedColor, checkedColor;
    TextView valueView, titleView, detailView;
    private boolean checked = false;
    private ItemClickListener itemClickListener;
    /**
     * Assigned only when the action drawable attribute is present, so it stays null otherwise.
     */
    ImageView actionView;
    private ActionClickListener actionClickListener; private ActionCheckListener actionCheckListener;

    public RDQTextItem(Context context, AttributeSet attrs) {

        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The getChildAt casts below depend on the order of the inflated children: 0 title, 1
        // value, 2 a view hidden by attribute 6, 3 the action icon, 4 the detail text.
        inflater.inflate(R.layout.rdq_text_item, this, true);
        setClickable(true); setFocusable(true);
        final int MIN_HEIGHT = getResources().getDimensionPixelSize(R.dimen.text_item_min_height);
        final int VERT_PADDING = getResources().getDimensionPixelSize(R.dimen.text_item_vert_padding);
        setPadding(0, 0, 0, VERT_PADDING);
        setMinHeight(MIN_HEIGHT);
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(v.getId());
            }
        });
        // Attributes are read by index, and each index's meaning comes only from its use below,
        // e.g. 9 the title, 12 the value, 3 the detail text.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.textItemAttrs, 0, 0);
        titleView = (TextView) getChildAt(0);
        String title = a.getString(9); titleView.setText(title);
        Drawable icon = a.getDrawable(10);
        if (icon != null) {
            icon.setBounds(new Rect());
            titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            titleView.setCompoundDrawablePadding((int) a.getDimension(11, 0));
        }
        valueView = (TextView) getChildAt(1);
        if (a.getBoolean(7, false)) valueView.setVisibility(View.INVISIBLE);
        String value = a.getString(12); valueView.setText(value);
        detailView = (TextView) getChildAt(4);
        if (a.getBoolean(8, false)) detailView.setVisibility(View.VISIBLE);
        // A color of 0 counts as unset, so the layout's own detail color stays.
        int detailTextColor = a.getColor(4, 0);
        if (detailTextColor != 0) detailView.setTextColor(detailTextColor);
        String detailText = a.getString(3);
        if (detailText != null) detailView.setText(detailText);
        Drawable actionButtonDrawable = a.getDrawable(5);
        if (actionButtonDrawable != null) {
            actionView = (ImageView) getChildAt(3);
            actionView.setImageDrawable(actionButtonDrawable);
            uncheckedColor = a.getColor(1, 0);
            actionView.setColorFilter(uncheckedColor, PorterDuff.Mode.SRC_IN);
            actionView.setVisibility(View.VISIBLE);
            // The click listener sees the state before the toggle. With checkedColor 0 the flag
            // still flips, but the tint stays unchecked and no check callback fires.
            actionView.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    if (actionClickListener != null) actionClickListener.onActionClick(v.getId());
                    checked = !checked;
                    if (checkedColor != 0) {
                        if (checked) actionView.setColorFilter(checkedColor, PorterDuff.Mode.SRC_IN);
                        else actionView.setColorFilter(uncheckedColor, PorterDuff.Mode.SRC_IN);
                        if (actionCheckListener != null) actionCheckListener.onActionCheck(v.getId(), checked);
                    }
                }
            });
            // Read after the listener is attached, but the listener only reads it at click time,
            // so every click sees this value.
            checkedColor = a.getColor(0, 0);
        }
        if (a.getBoolean(6, false)) getChildAt(2).setVisibility(View.GONE);
        if (a.getBoolean(2, false)) setLayoutTransition(new LayoutTransition());
        a.recycle();
    }

    public ImageView getActionView() {

        return actionView;

    }

    public TextView getDetailView() {

        return detailView;

    }

    public TextView getValueView() {

        return valueView;

    }

    public void setActionCheckListener(ActionCheckListener l) {

        actionCheckListener = l;

    }

    public void setActionClickListener(ActionClickListener l) {

        actionClickListener = l;

    }

    /**
     * Sets state and tint without calling any listener; it needs actionView, which exists only
     * when the action drawable attribute was given.
     */
    public void setChecked(boolean c) {

        checked = c;
        if (checked) actionView.setColorFilter(checkedColor, PorterDuff.Mode.SRC_IN);
        else actionView.setColorFilter(uncheckedColor, PorterDuff.Mode.SRC_IN);

    }

    public void setDetailText(String detailText) {

        detailView.setText(detailText);

    }

    public void setItemClickListener(ItemClickListener l) {

        itemClickListener = l;

    }

    public void setTitleText(String text) {

        titleView.setText(text);

    }

    public void setValueText(String valueText) {

        valueView.setText(valueText);

    }

    public interface ActionCheckListener {

        void onActionCheck(int id, boolean b);

    }

    public interface ActionClickListener {

        void onActionClick(int id);

    }

    public interface ItemClickListener {

        void onItemClick(int id);

    }

}
