/*
 * A clickable list row that inflates a title, a switch, an optional detail line and a divider into
 * itself, taking their text, icon and visibility from XML attributes. Tapping the row flips the
 * switch. If a CheckCondition is set, the flip happens only when it approves. With no condition,
 * the switch flips every time and a CheckListener then receives the view id and the new state.
 * Callers read and set the state through the wrapped SwitchCompat.
 */
package cz.zallavex.core.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import common.Dimens;
import common.Layouts;
import common.Styleables;

public class RDQSwitchItem extends ConstraintLayout implements View.OnClickListener {
    public final SwitchCompat switchCompat;
    public TextView detailView;
    public CheckListener checkListener;
    /**
     * When set, this takes the place of the unconditional toggle in onClick, and the CheckListener
     * is then not called.
     */
    public CheckCondition checkCondListener;

    public interface CheckListener {
        void onCheckChanged(int id, boolean isChecked);
    }

    public interface CheckCondition {
        boolean canChange(int id, boolean isChecked);
    }

    public RDQSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(Layouts.switchItem, this, true);
        setClickable(true);
        setFocusable(true);
        int minHeight = getResources().getDimensionPixelSize(Dimens.itemMinHeight);
        setPadding(0, 0, 0, getResources().getDimensionPixelSize(Dimens.itemPaddingBottom));
        setMinHeight(minHeight);
        TypedValue outValue = new TypedValue();
        // Resolving the theme's selectableItemBackground gives the row the platform touch
        // highlight; the resolved resource id is applied directly.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
        setOnClickListener(this);
        // Children are fetched by position, so the inflated layout must keep the title at 0, the
        // switch at 1, the detail at 2 and the divider at 3.
        TextView titleView = (TextView)getChildAt(0);
        switchCompat = (SwitchCompat)getChildAt(1);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.switchItem, 0, 0);
        titleView.setText(a.getString(Styleables.title));
        Drawable iconDrawable = a.getDrawable(Styleables.icon);
        if(iconDrawable != null) {
            iconDrawable.setBounds(new Rect());
            titleView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            titleView.setCompoundDrawablePadding((int)a.getDimension(Styleables.iconPadding, 0));
        }
        String detailText = a.getString(Styleables.detail);
        // The detail view is only looked up and shown when the attribute is present, so
        // getDetailView returns null otherwise.
        if(detailText != null) {
            detailView = (TextView)getChildAt(2);
            detailView.setText(detailText);
            detailView.setVisibility(VISIBLE);
        }
        if(a.getBoolean(Styleables.hideDivider, false)) {
            getChildAt(3).setVisibility(GONE);
        }
        // The TypedArray is recycled only after the last attribute has been read from it.
        a.recycle();
    }

    public boolean isChecked() {
        return switchCompat.isChecked();
    }

    public TextView getDetailView() {
        return detailView;
    }

    @Override
    public void onClick(View v) {
        if(checkCondListener != null) {
            // The condition receives the state before the flip; for example, a checked switch
            // passes true and turns off only if canChange returns true.
            if(checkCondListener.canChange(getId(), switchCompat.isChecked())) {
                switchCompat.setChecked(!switchCompat.isChecked());
            }
        } else {
            switchCompat.setChecked(!switchCompat.isChecked());
            if(checkListener != null) {
                checkListener.onCheckChanged(getId(), switchCompat.isChecked());
            }
        }
    }

    public void setCheckCondListener(CheckCondition checkCondListener) {
        this.checkCondListener = checkCondListener;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setChecked(boolean b) {
        switchCompat.setChecked(b);
    }
}
