/*
 * Shows a list of RepeatSchedule items as RecyclerView rows: title with optional progress,
 * interval text, next-fire time, status icons and an enable switch. Taps, long-press menu choices
 * and switch changes go to the ReminderHost callbacks with the item's row id. When setTimerEnabled
 * returns a new position, the switch handler moves the entry there. The list is edited in place by
 * replaceItem, removeItemById, updateItem and the switch handler, each paired with the matching
 * notify call. Icons depend on per-item channel state, which bindItem loads into one shared
 * NotificationChannelHelper, and on the exactAlarmsAllowed flag.
 */
package cz.zallavex.repetimer;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.List;

import app.intro.ReminderHost;

/**
 * Adapter over a list of RepeatSchedule that it mutates in place. The caller's list reference is kept,
 * not copied by this class.
 */
class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {
    private List<RepeatSchedule> items;
    private Context context;
    private ReminderHost callbacks;
    /**
     * One helper serves every row, so its fields describe whichever item bindItem last loaded,
     * never a stable item.
     */
    private NotificationChannelHelper channelHelper;
    /**
     * Starts true; while false, bindItem gives every enabled-channel row the reset icons instead
     * of sound, vibration and action icons.
     */
    private boolean exactAlarmsAllowed = true;
    /**
     * Read by buildTimeText on each bind; the setter does not notify, so visible rows keep their
     * old text until they are rebound.
     */
    private boolean useRelativeTime;

    /**
     * Caches a row's views; taps and long presses on the row layout become adapter positions
     * handed to the two listeners.
     */
    static class AlarmViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener, android.view.View.OnLongClickListener {
        ItemClickListener clickListener;
        ItemLongClickListener longClickListener;
        TextView titleView;
        TextView subtitleView;
        TextView repeatView;
        TextView timeRangeView;
        TextView timeView;
        SwitchCompat enabledSwitch;
        ConstraintLayout itemLayout;
        ImageView primaryIcon;
        ImageView secondaryIcon;
        ImageView typeIcon;
        ImageView actionIcon;
        ImageView hiddenIcon;
        ImageView pendingIcon;

        AlarmViewHolder(View view, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
            super(view);
            this.clickListener = clickListener;
            this.longClickListener = longClickListener;
            titleView = (TextView) itemView.findViewById(2131231468);
            subtitleView = (TextView) itemView.findViewById(2131231467);
            repeatView = (TextView) itemView.findViewById(2131231460);
            timeRangeView = (TextView) itemView.findViewById(2131231461);
            timeView = (TextView) itemView.findViewById(2131231465);
            enabledSwitch = (SwitchCompat) itemView.findViewById(2131231400);
            itemLayout = (ConstraintLayout) itemView.findViewById(2131231150);
            primaryIcon = (ImageView) itemView.findViewById(2131231123);
            secondaryIcon = (ImageView) itemView.findViewById(2131231124);
            typeIcon = (ImageView) itemView.findViewById(2131231118);
            actionIcon = (ImageView) itemView.findViewById(2131231117);
            hiddenIcon = (ImageView) itemView.findViewById(2131231115);
            pendingIcon = (ImageView) itemView.findViewById(2131231119);
            // Only this layout gets the listeners, so taps must land on it to reach the adapter.
            itemLayout.setOnClickListener(this);
            itemLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(android.view.View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the list is changing;
            // the adapter's handler catches the resulting exception, so such a tap is ignored.
            clickListener.onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(android.view.View v) {
            // The returned flag decides whether the long press is consumed; the adapter's handler
            // returns true.
            return longClickListener.onItemLongClick(getAdapterPosition());
        }

        interface ItemClickListener {
            void onItemClick(int position);
        }

        interface ItemLongClickListener {
            boolean onItemLongClick(int position);
        }
    }

    /**
     * The raw list is stored as given and is shared with the caller; one NotificationChannelHelper
     * is built here and reused for all rows.
     */
    AlarmAdapter(List items, Context context, ReminderHost callbacks, boolean useRelativeTime) {
        this.useRelativeTime = useRelativeTime;
        this.items = items;
        this.context = context;
        this.callbacks = callbacks;
        channelHelper = new NotificationChannelHelper(context);
    }

    /**
     * bindItem passes isAlarmMode as expired, getTotal as repeatType and a colour or light value
     * as actionType. typeIcon takes one of four images from expired and whether repeatType equals
     * 1. actionType outside -1..5 leaves actionIcon as it was, which on a recycled row is the
     * previous item's image.
     */
    private void setIcons(AlarmViewHolder holder, boolean hasSound, boolean vibrate, boolean expired, int repeatType, byte actionType) {
        if (hasSound) {
            holder.primaryIcon.setImageResource(2131165449);
        } else {
            holder.primaryIcon.setImageResource(2131165384);
        }
        if (vibrate) {
            holder.secondaryIcon.setImageResource(2131165447);
        } else {
            holder.secondaryIcon.setImageResource(2131165384);
        }
        if (expired) {
            if (repeatType == 1) {
                holder.typeIcon.setImageResource(2131165396);
            } else {
                holder.typeIcon.setImageResource(2131165397);
            }
        } else if (repeatType == 1) {
            holder.typeIcon.setImageResource(2131165437);
        } else {
            holder.typeIcon.setImageResource(2131165438);
        }
        switch (actionType) {
            case -1:
                holder.actionIcon.setImageResource(2131165384);
                break;
            case 0:
                holder.actionIcon.setImageResource(2131165458);
                break;
            case 1:
                holder.actionIcon.setImageResource(2131165459);
                break;
            case 2:
                holder.actionIcon.setImageResource(2131165455);
                break;
            case 3:
                holder.actionIcon.setImageResource(2131165454);
                break;
            case 4:
                holder.actionIcon.setImageResource(2131165456);
                break;
            case 5:
                holder.actionIcon.setImageResource(2131165457);
                break;
        }
    }

    /**
     * Swaps the list reference and redraws every row, since no per-item diff is computed.
     */
    void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * An index of -1 asks for a lookup by row id. Example: ids [4, 9, 7], item id 9 → index 1,
     * replaced and row 1 refreshed. If no id matches, index stays -1 and items.set throws.
     */
    void replaceItem(RepeatSchedule item, int index) {
        if (index == -1) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getRowId() == item.getRowId()) {
                    index = i;
                    break;
                }
            }
        }
        items.set(index, item);
        notifyItemChanged(index);
    }

    /**
     * Removes only the first entry with this row id; if none matches, nothing changes and nothing
     * is notified.
     */
    void removeItemById(long id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getRowId() == id) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Redraws all rows only when the value actually changes, so repeated calls with the same flag
     * cost nothing.
     */
    void setExactAlarmsAllowed(boolean allowed) {
        if (exactAlarmsAllowed != allowed) {
            exactAlarmsAllowed = allowed;
            notifyDataSetChanged();
        }
    }

    void setUseRelativeTime(boolean relative) {
        useRelativeTime = relative;
    }

    /**
     * A pending item with nextTime -1 gets a fixed label. Relative mode enlarges the whole
     * text. Absolute mode enlarges only the time after the date and a space; a date of 8
     * characters enlarges from index 9 to the end. A disabled item shows only its time of day, or
     * nothing.
     */
    private SpannableString buildTimeText(boolean enabled, int index) {
        RepeatSchedule item = items.get(index);
        SpannableString span;
        if (enabled) {
            if (item.isPending() && item.getNextTime() == -1) {
                span = new SpannableString(context.getString(2131820802));
            } else if (useRelativeTime) {
                span = new SpannableString(AppUtils.getRelativeTime(item.getNextTime()));
                span.setSpan(new RelativeSizeSpan(1.3f), 0, span.length(), 0);
            } else {
                String datePart = AppUtils.formatDate(context, item.getNextTime());
                String timePart = AppUtils.formatTime(context, item.getNextTime());
                span = new SpannableString(datePart + " " + timePart);
                span.setSpan(new RelativeSizeSpan(1.3f), datePart.length() + 1, span.length(), 0);
            }
        } else {
            // A disabled item without a time of day gets an empty string, leaving the time view
            // blank.
            String timeStr = "";
            if (item.hasTimeOfDay()) {
                // getTimeOfDay counts minutes from midnight: 450 gives hour 7 and minute 30. The
                // rest of the Calendar stays at now, which does not matter because formatTime
                // prints only the time.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, item.getTimeOfDay() / 60);
                calendar.set(Calendar.MINUTE, item.getTimeOfDay() % 60);
                timeStr = AppUtils.formatTime(context, calendar.getTimeInMillis());
            }
            span = new SpannableString(timeStr);
        }
        return span;
    }

    /**
     * Used by bindItem when the channel is not enabled, exactAlarmsAllowed is false, or an
     * alarm-mode item's helper reports canUseFullScreen false. hiddenIcon becomes visible (0 is
     * View.VISIBLE). The three status icons share one image and typeIcon gets another.
     */
    private void resetIcons(AlarmViewHolder holder) {
        holder.hiddenIcon.setVisibility(0);
        holder.actionIcon.setImageResource(2131165384);
        holder.secondaryIcon.setImageResource(2131165384);
        holder.primaryIcon.setImageResource(2131165384);
        holder.typeIcon.setImageResource(2131165385);
    }

    public long getTimerId(int index) {
        return items.get(index).getRowId();
    }

    String getItemTitle(int index) {
        return items.get(index).getTitle();
    }

    /**
     * Same test that buildTimeText uses for its fixed label and the long-press menu uses for its
     * start entry.
     */
    boolean isUnscheduled(int index) {
        return items.get(index).isPending() && items.get(index).getNextTime() == -1;
    }

    boolean isEnabled(int index) {
        return items.get(index).isActive();
    }

    /**
     * The target index is the item's list position (getTimerForList sets it as its base count).
     * Removing first means targetPos refers to the list
     * without the item. An item not in the list leaves currentPos at size, so remove throws and
     * the exception is only printed.
     */
    void updateItem(RepeatSchedule item) {
        try {
            int targetPos = item.getBaseCount();
            int currentPos = 0;
            // Linear scan by row id; an item that is not found leaves currentPos equal to
            // items.size().
            while (currentPos < items.size() && items.get(currentPos).getRowId() != item.getRowId()) {
                currentPos++;
            }
            // Example: ids [3, 5, 8], item 8 with base count 0 → currentPos 2, removed, then
            // inserted at 0, giving [8, 3, 5] as a removal plus an insertion rather than a move.
            if (currentPos != targetPos) {
                items.remove(currentPos);
                notifyItemRemoved(currentPos);
                items.add(targetPos, item);
                notifyItemInserted(targetPos);
            } else {
                // Already in place: replace the entry and refresh just that row.
                items.set(currentPos, item);
                notifyItemChanged(currentPos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        android.view.View v = LayoutInflater.from(parent.getContext())
                .inflate(2131427464, parent, false);
        return new AlarmViewHolder(v, new AlarmViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                try {
                    // Any exception, such as a position of -1, is swallowed and the tap does
                    // nothing.
                    callbacks.openEditor(true, items.get(index).getRowId());
                } catch (Exception e) {
                }
            }
        }, new AlarmViewHolder.ItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int index) {
                try {
                    // The popup is anchored to the row's title view.
                    PopupMenu popupMenu = new PopupMenu(callbacks.getContext2(),
                            ((ConstraintLayout) v).getViewById(2131231468));
                    popupMenu.inflate(2131558405);
                    // The entry that calls snoozeReminder is hidden when the item is inactive,
                    // done once, unscheduled, or both in alarm mode and snoozed.
                    if (!items.get(index).isActive() ||
                            items.get(index).getDoneCount() == 1 ||
                            (items.get(index).isPending() &&
                                    items.get(index).getNextTime() == -1) ||
                            (items.get(index).isAlarmMode() &&
                                    items.get(index).isSnoozed())) {
                        popupMenu.getMenu().findItem(2131230921).setVisible(false);
                    }
                    // Exactly one of the two entries that the click handler turns into a switch
                    // click stays visible, chosen by isActive.
                    if (items.get(index).isActive()) {
                        popupMenu.getMenu().findItem(2131230918).setVisible(false);
                    } else {
                        popupMenu.getMenu().findItem(2131230915).setVisible(false);
                    }
                    // The reset-repeats entry uses the same test as bindItem's progress prefix: a
                    // total that is not single.
                    if (items.get(index).hasTotal() &&
                            !items.get(index).isSingle()) {
                        popupMenu.getMenu().findItem(2131230920).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(2131230920).setVisible(false);
                    }
                    // The cancel-snooze entry is visible only while the item is snoozed.
                    if (items.get(index).isSnoozed()) {
                        popupMenu.getMenu().findItem(2131230913).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(2131230913).setVisible(false);
                    }
                    // The start entry is shown only for active items that are unscheduled.
                    if (items.get(index).isActive() &&
                            items.get(index).isPending() &&
                            items.get(index).getNextTime() == -1) {
                        popupMenu.getMenu().findItem(2131230919).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(2131230919).setVisible(false);
                    }
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            int itemId = item.getItemId();
                            // Both toggle entries click the row's switch, so they run the same
                            // onCheckedChanged path as a manual toggle, including setTimerEnabled
                            // and the reordering. Every other known id calls one ReminderHost
                            // method with the row id; an unknown id returns false so the menu
                            // treats it as unhandled.
                            if (itemId != 2131230918 && itemId != 2131230915) {
                                if (itemId == 2131230914) {
                                    callbacks.confirmDelete(items.get(index).getRowId(),
                                            items.get(index).getTitle());
                                } else if (itemId == 2131230921) {
                                    callbacks.snoozeReminder(items.get(index).getRowId());
                                } else if (itemId == 2131230916) {
                                    callbacks.copyTimer(items.get(index).getRowId());
                                } else if (itemId == 2131230920) {
                                    callbacks.resetRepeats(items.get(index).getRowId());
                                } else if (itemId == 2131230917) {
                                    callbacks.openEditor(true, items.get(index).getRowId());
                                } else if (itemId == 2131230913) {
                                    callbacks.cancelSnooze(items.get(index).getRowId());
                                } else if (itemId == 2131230919) {
                                    callbacks.startTimer(items.get(index).getRowId());
                                } else {
                                    return false;
                                }
                            } else {
                                v.findViewById(2131231400).performClick();
                            }
                            return true;
                        }
                    });
                    // Show the menu with its icons; fall back to the plain popup if that fails
                    try {
                        // The cast assumes PopupMenu.getMenu returns a MenuBuilder; if the cast or
                        // show throws, the catch shows the plain popup without forced icons.
                        MenuPopupHelper menuPopup = new MenuPopupHelper(callbacks.getContext2(),
                                (MenuBuilder) popupMenu.getMenu(), ((ConstraintLayout) v).getViewById(2131231468));
                        menuPopup.setForceShowIcon(true);
                        menuPopup.show();
                    } catch (Exception e) {
                        popupMenu.show();
                    }
                } catch (Exception e) {}
                // Always consumes the long press, even when building the menu failed, so no
                // ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public void onBindViewHolder(AlarmViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(final AlarmViewHolder holder, int position) {
        RepeatSchedule item = items.get(position);
        boolean isActive = item.isActive();

        // Zero means no drawable: the linked icon goes left of the title and the widget-hidden
        // icon goes right.
        int lockIcon = item.isWidgetHidden() ? R.drawable.ic_row_widget_hidden : 0;
        int alarmIcon = item.hasExternalApp() ? R.drawable.ic_row_linked : 0;
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(alarmIcon, 0, lockIcon, 0);

        // The progress text is shrunk to half size; a three-character progress covers indices 0 to
        // 3, then comes one space and the title.
        if (item.hasTotal() && !item.isSingle()) {
            String progress = item.getProgress();
            SpannableString title = new SpannableString(progress + " " + item.getTitle());
            title.setSpan(new RelativeSizeSpan(0.5f), 0, progress.length(), 0);
            holder.titleView.setText(title);
        } else {
            holder.titleView.setText(item.getTitle());
        }

        // Only active single items drop the interval line; inactive single items still show
        // describeInterval.
        if (isActive && item.isSingle()) {
            holder.subtitleView.setText("");
        } else {
            holder.subtitleView.setText(item.describeInterval(context));
        }

        // 0 is View.VISIBLE and 8 is View.GONE.
        if (item.isPending() && !item.isSingle()) {
            holder.pendingIcon.setVisibility(0);
        } else {
            holder.pendingIcon.setVisibility(8);
        }

        // Must run before any helper field is read, because the helper is shared across rows. When
        // both missing and enabled, icons come from the item's own sound, vibrate and colour
        // settings. When only enabled, they come from the channel, and a channel without lights
        // passes -1 so the action icon takes its -1 case.
        channelHelper.loadChannelState(item.getRowId(), item.isAlarmMode());
        if (channelHelper.missing && channelHelper.enabled) {
            holder.hiddenIcon.setVisibility(8);
            // The alarm-mode clause amounts to: not alarm mode, or canUseFullScreen returns true.
            if (exactAlarmsAllowed &&
                    (!item.isAlarmMode() ||
                            (item.isAlarmMode() && channelHelper.canUseFullScreen()))) {
                setIcons(holder, item.isSoundEnabled(), item.isNotifyVibrate(),
                        item.isAlarmMode(), item.getTotal(), item.getColorCode());
            } else {
                resetIcons(holder);
            }
        } else if (channelHelper.enabled) {
            holder.hiddenIcon.setVisibility(8);
            if (exactAlarmsAllowed &&
                    (!item.isAlarmMode() ||
                            (item.isAlarmMode() && channelHelper.canUseFullScreen()))) {
                setIcons(holder, channelHelper.hasSound, channelHelper.vibrate,
                        item.isAlarmMode(), item.getTotal(),
                        channelHelper.showLights ? channelHelper.lightColorIndex : (byte) -1);
            } else {
                resetIcons(holder);
            }
        } else {
            resetIcons(holder);
        }

        holder.timeView.setText(buildTimeText(isActive, position));
        // The snoozed icon takes precedence over the unscheduled icon.
        if (isActive && item.isSnoozed()) {
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131165441, 0);
        } else if (isActive && item.isPending() && item.getNextTime() == -1) {
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131165393, 0);
        } else {
            holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The old listener is removed before setChecked so binding a recycled row does not fire
        // the previous item's handler and call setTimerEnabled.
        holder.enabledSwitch.setOnCheckedChangeListener(null);
        holder.enabledSwitch.setChecked(isActive);
        holder.titleView.setEnabled(isActive);
        holder.timeView.setEnabled(isActive);
        holder.enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read at toggle time because the row may have moved since it was
                // bound.
                int position = holder.getAdapterPosition();
                int newPosition = -1;
                try {
                    // Returns the position the entry should occupy after the change, or -1.
                    newPosition = callbacks.setTimerEnabled(
                            items.get(position).getRowId(), isChecked, position);
                } catch (Exception e) {
                    // On failure every row is redrawn and newPosition stays -1, which takes the
                    // refusal branch.
                    notifyDataSetChanged();
                }

                // A result of -1, including when setTimerEnabled throws, means the change was
                // refused. The listener is still attached, so setChecked(false) runs it again with
                // isChecked false.
                if (newPosition != -1) {
                    items.get(position).setActive(isChecked);
                    holder.titleView.setEnabled(isChecked);
                    holder.timeView.setEnabled(isChecked);
                    holder.timeView.setText(buildTimeText(isChecked, position));
                    if (!isChecked) {
                        holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    // Example: toggled at 1 with result 4 → removed from 1 and inserted at 4; the
                    // entries formerly at 2 to 4 shift up by one and the move is animated.
                    if (position != newPosition) {
                        RepeatSchedule moved = items.remove(position);
                        items.add(newPosition, moved);
                        notifyItemMoved(position, newPosition);
                    }
                } else {
                    // If the switch is already off, setChecked(false) changes nothing and the
                    // listener does not fire again, so the repetition stops.
                    holder.enabledSwitch.setChecked(false);
                }
            }
        });

        // Weekday and time-range rows appear only for bounded items that are not single.
        if (item.isBounded() && !item.isSingle()) {
            holder.repeatView.setVisibility(0);
            holder.timeRangeView.setVisibility(0);
            // Both helpers return empty text for a full week mask or a whole-day range, yet the
            // rows stay visible.
            holder.repeatView.setText(AppUtils.getWeekdaysText(context, item.getDayMask()));
            holder.timeRangeView.setText(AppUtils.formatTimeRange(
                    context, item.getStartMinutes(), item.getEndMinutes()));
        } else {
            holder.repeatView.setVisibility(8);
            holder.timeRangeView.setVisibility(8);
        }
    }
}
