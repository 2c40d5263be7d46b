/*
 * Shows the stored repeating timers in a RecyclerView and turns menu items, swipes, adapter
 * callbacks and dialog results into database writes, alarm changes through ReminderNotifier, and
 * widget refreshes. Sort order, countdown display and the bottom placement flag are read from the
 * host's preferences in onCreateView, and sort and countdown are written back in onPause. While
 * resumed, a Handler reloads the whole list once a minute, and between onStart and onStop a local
 * "UPDATE_COUNTDOWN" broadcast refreshes a single row. Copy and delete go through dialogs, so the
 * chosen timer's id waits in selectedId, which survives recreation, until the dialog result uses
 * and clears it. Start, snooze and cancel-snooze follow one pattern: load the row, change its next
 * time or counts, write them back, re-read it for the list, reschedule the alarm, update the
 * adapter and refresh widgets.
 */
package cz.zallavex.repetimer;

import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.intro.ActivityHost;
import app.intro.ReminderHost;
import app.purchase.AdLoader;
import app.purchase.BaseRewardFragment;
import app.purchase.RewardDialog;
import app.purchase.RewardUtils;
import ui.AboutDialog;
import base.BaseDialogFragment;
import base.ConfirmDialog;

/**
 * The adapter, the ad loader and the child dialogs call back into this class through the
 * implemented interfaces. Nearly every callback reaches the database, preferences and permission
 * checks through host, so host must be set in onAttach before any of them runs.
 */
public class TimerListFragment extends Fragment implements RewardUtils.RewardFragmentProvider, AdLoader.AdHost, BaseDialogFragment.DialogResultListener, ReminderHost {

    /**
     * The attaching activity cast to ActivityHost. It stays null if that cast fails in onAttach.
     * It is also cast to Context throughout, so the activity serves as both.
     */
    private ActivityHost host;
    private RecyclerView recyclerView;
    private AlarmAdapter timerAdapter;
    /**
     * True shows each timer's time relative to now, passed to the adapter as setUseRelativeTime.
     * It is saved under "countdown" in onPause.
     */
    private boolean countdownMode;
    /**
     * Holds 0 to 5 in pairs, one pair per sort menu item: 0 and 1 for created, 2 and 3 for due
     * time, 4 and 5 for last shown. The even value gets the up arrow in the menu and the odd value
     * the down arrow. It is saved with putInt under "sort".
     */
    private byte sortMode;
    /**
     * Read from the "bottom" preference and passed to every list query and to setEnabled. This
     * class never writes it back.
     */
    private boolean bottomFirst;
    /**
     * Each scheduleAlarm or cancelAlarm call in this class comes right after setReminder with the
     * schedule it acts on.
     */
    private ReminderNotifier alarms;
    private Handler handler;
    private Runnable refreshTask;
    private boolean permissionChecked = false;
    /**
     * Set in onCreateView, right after the list is loaded. The next refreshTask run then skips one
     * reload instead of repeating that query, and clears the flag.
     */
    private boolean skipRefresh;
    /**
     * Id of the timer a pending copy or delete dialog acts on. -1 means none.
     */
    private long selectedId = -1;

    /**
     * Registered only between onStart and onStop. An intent without an "id" extra is ignored.
     * Otherwise that one row is re-read with the current sort settings and swapped into the
     * adapter.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra("id", -1);
            if (id != -1) {
                RepeatSchedule schedule = host.getDatabase().getTimerForList(id, sortMode, bottomFirst);
                timerAdapter.updateItem(schedule);
            }
        }
    };

    public TimerListFragment() {
        // The no-argument Handler binds to the looper of the thread that builds the fragment, so
        // refreshTask runs on that thread and can touch the adapter.
        this.handler = new Handler();
        this.refreshTask = new Runnable() {
            @Override
            public void run() {
                if (!skipRefresh) {
                    timerAdapter.setItems(host.getDatabase().getTimers(sortMode, bottomFirst));
                } else {
                    skipRefresh = false;
                }
                // The task reposts itself 60 000 ms ahead on every run, skipped or not. The loop
                // lasts until onPause removes it, and onResume removes it before posting so only
                // one loop exists.
                handler.postDelayed(this, 60 * 1000);
            }
        };
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the cast fails, the exception is only printed and host stays null.
        try {
            host = (ActivityHost) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
        // Item 0 is the countdown toggle. Its title names the switch to make, so it reads "off"
        // while countdown is on.
        if (countdownMode) {
            menu.getItem(0).setIcon(R.drawable.ic_hourglass_full_white_24dp);
            menu.getItem(0).setTitle(R.string.toolbar_countdown_off);
        } else {
            menu.getItem(0).setIcon(R.drawable.ic_info_white_24dp);
            menu.getItem(0).setTitle(R.string.toolbar_countdown_on);
        }
        // The arrow goes on sub-item 2 for modes 0 and 1, on sub-item 1 for modes 2 and 3, and on
        // sub-item 0 for modes 4 and 5. Any other value leaves every sort item without an arrow.
        // refreshList calls invalidateOptionsMenu, which rebuilds this menu after a sort change.
        switch (sortMode) {
            case 0:
                menu.getItem(1).getSubMenu().getItem(2).setIcon(R.drawable.ic_arrow_drop_up_white_24dp);
                break;
            case 1:
                menu.getItem(1).getSubMenu().getItem(2).setIcon(R.drawable.ic_arrow_drop_down_white_24dp);
                break;
            case 2:
                menu.getItem(1).getSubMenu().getItem(1).setIcon(R.drawable.ic_arrow_drop_up_white_24dp);
                break;
            case 3:
                menu.getItem(1).getSubMenu().getItem(1).setIcon(R.drawable.ic_arrow_drop_down_white_24dp);
                break;
            case 4:
                menu.getItem(1).getSubMenu().getItem(0).setIcon(R.drawable.ic_arrow_drop_up_white_24dp);
                break;
            case 5:
                menu.getItem(1).getSubMenu().getItem(0).setIcon(R.drawable.ic_arrow_drop_down_white_24dp);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Preferences are read again on each view creation. The defaults are sort 2, countdown on
        // and bottom on.
        sortMode = (byte) host.getPreferences().getInt("sort", 2);
        countdownMode = host.getPreferences().getBoolean("countdown", true);
        bottomFirst = host.getPreferences().getBoolean("bottom", true);
        skipRefresh = true;
        List<RepeatSchedule> timers = host.getDatabase().getTimers(sortMode, bottomFirst);
        alarms = new ReminderNotifier((Context) host);
        // getArguments() must be non-null here. When "recreateAlarms" is true, an alarm is
        // scheduled for every active timer. The flag is then cleared in the same arguments bundle,
        // so a later view recreation, such as coming back from the editor, does not reschedule
        // them.
        if (getArguments().getBoolean("recreateAlarms")) {
            for (RepeatSchedule schedule : timers) {
                if (schedule.isActive()) {
                    alarms.setReminder(schedule);
                    alarms.scheduleAlarm();
                }
            }
            getArguments().putBoolean("recreateAlarms", false);
        }
        View root = inflater.inflate(R.layout.fragment_timers, container, false);
        recyclerView = root.findViewById(R.id.timer_list);

        // Passes this fragment as the adapter's third argument, together with the list just loaded
        // and the countdown flag.
        timerAdapter = new AlarmAdapter(timers, (Context) host, this, countdownMode);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager((Context) host);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(timerAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_drawable, null));
        recyclerView.addItemDecoration(decoration);

        //swiping
        final byte swipeRight = (byte) host.getPreferences().getInt("swp_right", host.getPreferences().getBoolean("swipe", false) ? 1 : 0);
        // Each swipe direction reads its own action code from "swp_right" or "swp_left". When that
        // key is missing, the boolean "swipe" gives 1 if true and 0 otherwise. Code 0 disables the
        // direction, and onSwipeAction handles 1, 2 and 3.
        final byte swipeLeft = (byte) host.getPreferences().getInt("swp_left", host.getPreferences().getBoolean("swipe", false) ? 1 : 0);
        boolean swipeRightEnabled = (swipeRight != 0);
        boolean swipeLeftEnabled = (swipeLeft != 0);
        // The touch helper is attached only when at least one direction has a nonzero code. For
        // example, left alone gives ItemTouchHelper.LEFT (4), and both give 4 | 8 = 12.
        if (swipeRightEnabled || swipeLeftEnabled) {
            int dragDirs = 0;
            if (swipeLeftEnabled) dragDirs = dragDirs | ItemTouchHelper.LEFT;
            if (swipeRightEnabled) dragDirs = dragDirs | ItemTouchHelper.RIGHT;
            int finalDragDirs = dragDirs;
            // The same flags are passed for drag and for swipe. onMove returns false, so a drag
            // never reorders rows.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(finalDragDirs, finalDragDirs) {
                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                    return false;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                    switch (direction) {
                        case ItemTouchHelper.LEFT:
                            // The position is read when the swipe ends, then mapped to a timer id
                            // through the adapter.
                            onSwipeAction(swipeLeft, viewHolder.getAdapterPosition());
                            break;
                        case ItemTouchHelper.RIGHT:
                            onSwipeAction(swipeRight, viewHolder.getAdapterPosition());
                            break;
                    }

                }

                @Override
                public float getSwipeEscapeVelocity(float defaultValue) {
                    // A fling must be ten times faster than the default before it counts as a
                    // swipe, so swipes are mostly decided by distance.
                    return defaultValue*10;
                }
            });
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }

        ExtendedFloatingActionButton button = root.findViewById(R.id.fab);
        button.setOnClickListener(this::onAddClick);

        return root;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // After the adapter switches its display, refreshList reloads the rows and rebuilds the
        // menu, so the toggle's icon and title flip.
        if (id == R.id.action_countdown) {
            countdownMode = !countdownMode;
            timerAdapter.setUseRelativeTime(countdownMode);
            refreshList();
        } else if (id == R.id.sort_last_shown) {
            // A repeated tap flips the direction, and picking another sort item starts at its even
            // value. For example, from mode 2, last shown gives 4, again gives 5, then due time
            // gives 2.
            if (sortMode == 4) {
                sortMode = 5;
            } else {
                sortMode = 4;
            }
            refreshList();
        } else if (id == R.id.sort_due_time) {
            if (sortMode == 2) {
                sortMode = 3;
            } else {
                sortMode = 2;
            }
            refreshList();
        } else if (id == R.id.sort_created) {
            if (sortMode == 0) {
                sortMode = 1;
            } else {
                sortMode = 0;
            }
            refreshList();
        } else if (id == R.id.action_settings) {
            // Settings, reminder settings and widget settings replace this list in frameLayout,
            // with tags "e", "d" and "f". executePendingTransactions runs each replacement at
            // once, and the back stack entry returns to the list.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new SettingsFragment(), "e").setTransition(FragmentTransaction.TRANSIT_NONE).addToBackStack(null).commit();
            getActivity().getSupportFragmentManager().executePendingTransactions();
        } else if (id == R.id.action_reminder_settings) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new ReminderSettingsFragment(), "d").setTransition(FragmentTransaction.TRANSIT_NONE).addToBackStack(null).commit();
            getActivity().getSupportFragmentManager().executePendingTransactions();
        } else if (id == R.id.action_widget_settings) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new WidgetConfigFragment(), "f").setTransition(FragmentTransaction.TRANSIT_NONE).addToBackStack(null).commit();
            getActivity().getSupportFragmentManager().executePendingTransactions();
        } else if (id == R.id.action_purchase) {
            host.showPremiumDialog();
        } else if (id == R.id.action_battery_settings) {
            openBatteryGuide();
        } else if (id == R.id.action_about) {
            AboutDialog.newInstance(0).show(getChildFragmentManager(), "about");
        }
        // The super result is returned even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the minute refresh loop, saves sort and countdown but not bottomFirst, then
        // refreshes the widgets so they match the current data.
        handler.removeCallbacks(refreshTask);
        host.getPreferences().edit().putInt("sort", sortMode).putBoolean("countdown", countdownMode).apply();
        AppUtils.refreshWidget(getActivity());
    }

    /**
     * Runs when the name dialog "l" returns action 1, with the entered name. It reads the timer
     * from selectedId, set by copyTimer, and replaces selectedId with the new row's id. It then
     * opens the editor on the copy and clears the selection.
     */
    private void saveCopy(String name) {
        RepeatSchedule schedule = host.getDatabase().getItem(selectedId);
        NotificationChannelHelper notificationChannelHelper = new NotificationChannelHelper((Context) host);
        notificationChannelHelper.loadChannelState(selectedId, schedule.isAlarmMode());
        // When the timer has no channel yet, the DB row is copied as is. Otherwise the copy takes
        // the vibration, sound, light and sound on/off the helper loaded for this timer. A light
        // color of -1 marks lights as off.
        if (notificationChannelHelper.missing) {
            selectedId = host.getDatabase().duplicateItem(selectedId, name);
        } else {
            schedule.setNotifyVibrate(notificationChannelHelper.vibrate);
            if (notificationChannelHelper.sound != null)
                schedule.setSoundUri(notificationChannelHelper.sound.toString());

            if (notificationChannelHelper.showLights)
                schedule.setColorCode(notificationChannelHelper.lightColorIndex);
            else {
                schedule.setColorCode((byte) -1);
            }
            schedule.setSoundEnabled(notificationChannelHelper.hasSound);
            selectedId = host.getDatabase().duplicateWithTitle(schedule, name);

        }
        // Dismisses the name dialog, if it is still attached, before the editor replaces this
        // fragment.
        if (getChildFragmentManager().findFragmentByTag("l") != null) {
            ((DialogFragment) getChildFragmentManager().findFragmentByTag("l")).dismiss();
        }
        // editCopy receives the id by value, so clearing selectedId on the next line does not
        // affect the editor's arguments.
        editCopy(true, selectedId);
        selectedId = -1;
    }

    private void editCopy(boolean isEdit, long timerId) {
        openEditor(isEdit, timerId);
    }

    /**
     * Uses the parent fragment manager, the one holding this list, so the editor replaces the list
     * in frameLayout under tag "c". Back navigation then returns to the list.
     */
    @Override
    public void openEditor(boolean isEdit, long timerId) {
        Bundle arguments = new Bundle();
        // The add button passes false with id -1 (no row yet); saveCopy passes true with the id of
        // the copy.
        arguments.putBoolean("isEdit", isEdit);
        arguments.putLong("id", timerId);
        Fragment editFragment = new AlarmEditFragment();
        editFragment.setArguments(arguments);
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.replace(R.id.frameLayout, editFragment, "c");
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.addToBackStack(null);
        ft.commit();
        getParentFragmentManager().executePendingTransactions();
    }


    /**
     * Runs on the positive result of confirm dialog "z". The alarm-mode service is stopped and the
     * alarm and notification are cancelled while the schedule is still loaded. Only then are the
     * row deleted and the adapter row removed. If the row cannot be read, an error toast is shown
     * and selectedId is left as it was.
     */
    private void deleteTimer() {
        RepeatSchedule schedule = host.getDatabase().getItem(selectedId);
        if (schedule == null) {
            AppUtils.showToast((Context) host, R.string.msgText_errorDBread, false);
            return;
        }
        if (schedule.isAlarmMode()) {
            ((Context) host).stopService(new Intent((Context) host, AlarmModeService.class));
        }
        if (schedule.isActive()) {
            alarms.setReminder(schedule);
            alarms.cancelAlarm();
        }
        if (schedule.getDoneCount() > 0) alarms.cancelNotification();
        host.getDatabase().deleteItem(getContext(), selectedId);
        timerAdapter.removeItemById(selectedId);
        selectedId = -1;
        AppUtils.refreshWidget((Context) host);
    }

    /**
     * Cancels the timer's snooze
     *
     * @param id the _id of the DB row
     */
    @Override
    public void cancelSnooze(long id) {
        RepeatSchedule schedule = host.getDatabase().getItem(id);
        // Does nothing when the timer is not snoozed.
        if (schedule.isSnoozed()) {
            schedule.setSnoozed(false);
            host.getDatabase().setSnoozed(schedule.getRowId(), schedule.isSnoozed());
            // When the timer is pending, the next time is computed from now: computeNext for a
            // bounded timer, or now plus interval otherwise, so a one-hour interval gives now + 3
            // 600 000 ms. When it is not pending, the saved time is restored.
            if (schedule.isPending())
                if (schedule.isBounded()) {
                    schedule.computeNext(true, System.currentTimeMillis(), 6);
                } else
                    schedule.setNextTime(System.currentTimeMillis() + schedule.getInterval());
            else {
                schedule.setNextTime(schedule.getSavedTime());
            }
            host.getDatabase().setNextTime(schedule.getRowId(), schedule.getNextTime());
            // Re-reads the row through getTimerForList with the current sort settings before
            // scheduling and updating the adapter.
            schedule = host.getDatabase().getTimerForList(id, sortMode, bottomFirst);
            alarms.setReminder(schedule);
            alarms.scheduleAlarm();
            timerAdapter.updateItem(schedule);
            AppUtils.refreshWidget((Context) host);
        }
    }

    @Override
    public void resetRepeats(long id) {
        // Refills the remaining count to the total and writes it back. No alarm is scheduled or
        // cancelled here. Position -1 is passed to replaceItem.
        RepeatSchedule schedule = host.getDatabase().getItem(id);
        schedule.setRemainingCount(schedule.getTotal());
        host.getDatabase().updateRemainingCount(id, schedule.getRemainingCount());
        timerAdapter.replaceItem(schedule, -1);
        AppUtils.refreshWidget((Context) host);
    }

    private void refreshList() {
        // The check runs before the reload, so the hint appears when the list on screen was empty.
        if (timerAdapter.getItemCount() == 0) {        // if empty list shown
            AppUtils.showToast(getContext(), R.string.hint_add_timer, false);     // show add timer hint
        }
        getActivity().invalidateOptionsMenu();
        timerAdapter.setItems(host.getDatabase().getTimers(sortMode, bottomFirst));
    }

    private void onAddClick(View view) {
        // A premium user goes straight to the editor. Otherwise showGatedDialog gets a flag that
        // is true while there are fewer than 7 internal items, and a true result opens the editor
        // at once. Otherwise, reward dialog "i" leads through onDialogResult action 3 and the ad
        // loader to onAdError("i"), which opens the editor.
        if (RewardUtils.isPremium(host.getPurchaseManager())) {
            openEditor(false, -1);
        } else if (RewardUtils.showGatedDialog(host.getRewardFragment(), getChildFragmentManager(), host.getDatabase().countInternalItems() < 7, R.string.dlgText_paid_rewarded, "i")) {
            openEditor(false, -1);
        }
    }

    @Override
    public void startTimer(long id) {
        RepeatSchedule schedule = host.getDatabase().getItem(id);
        if (schedule == null) {
            AppUtils.showToast((Context) host, R.string.msgText_errorDBread, false);
            return;
        }
        // A true result from checkPermissions stops the start here; the same rule applies in
        // snoozeReminder and setTimerEnabled.
        if (host.checkPermissions(schedule.isAlarmMode(), false)) {
            return;
        }
        // not started yet
        if (schedule.getNextTime() == -1) {
            if (schedule.isBounded()) {
                // The start time comes from now, via computeNext for a bounded timer, or now plus
                // interval otherwise. It is written back, and the row is re-read for the adapter.
                schedule.computeNext(true, System.currentTimeMillis(), 5);
            } else {
                schedule.setNextTime(System.currentTimeMillis() + schedule.getInterval());
            }
            host.getDatabase().setNextTime(schedule.getRowId(), schedule.getNextTime());
            schedule = host.getDatabase().getTimerForList(id, sortMode, bottomFirst);
            alarms.setReminder(schedule);
            alarms.scheduleAlarm();
            timerAdapter.updateItem(schedule);
            AppUtils.refreshWidget((Context) host);
        }
        // The toast shows even for a timer that was already started, using its existing next time.
        AppUtils.showToastWithDate((Context) host, schedule.getTitle(), schedule.getNextTime());
    }

    @Override
    public void snoozeReminder(long id) {
        RepeatSchedule schedule = host.getDatabase().getItem(id);
        if (schedule != null) {
            if (host.checkPermissions(schedule.isAlarmMode(), false)) {
                return;
            }
            alarms.setReminder(schedule);
            // The current alarm is cancelled before the new time is computed, so two alarms never
            // exist for this timer.
            alarms.cancelAlarm();
            // When the timer is pending, the snooze counts from now; otherwise it counts from the
            // scheduled next time. With a 30-minute interval, a next time of 10:00 that is not
            // pending moves to 10:30, and a pending timer snoozed at 10:05 moves to 10:35.
            long now = schedule.isPending() ? System.currentTimeMillis() : schedule.getNextTime();
            if (schedule.isBounded()) {
                long nextTime = schedule.computeNext(true, now, 1);
                host.getDatabase().updateNextTimeAndLimit(id, nextTime, schedule.getRemainingCount());
            } else if (schedule.hasTotal()) {
                // For a timer with a total, the remaining count is written one lower together with
                // the new time.
                host.getDatabase().updateNextTimeAndLimit(id, now + schedule.getInterval(), schedule.getRemainingCount() - 1);
            } else {
                host.getDatabase().setNextTime(id, now + schedule.getInterval());
            }
            // Re-reads the updated row before rescheduling, so the alarm and the adapter use the
            // stored values.
            schedule = host.getDatabase().getTimerForList(id, sortMode, bottomFirst);
            alarms.setReminder(schedule);
            alarms.scheduleAlarm();
            timerAdapter.updateItem(schedule);
            AppUtils.refreshWidget((Context) host);
            AppUtils.showToastWithDate((Context) host, schedule.getTitle(), schedule.getNextTime());
        } else {
            AppUtils.showToast((Context) host, R.string.msgText_errorDBread, false);
        }
    }

    @Override
    public int setTimerEnabled(long id, boolean enable, int adapterPosition) {
        RepeatSchedule schedule = host.getDatabase().getItem(id);
        if (schedule != null) {
            if (enable) {
                if (host.checkPermissions(schedule.isAlarmMode(), false))
                    return -1;
            }
            if (enable) {
                // On enable, the next time is chosen in this order: aligned to the time of day if
                // one is set. For a bounded timer, computeNext is used inside the active window
                // and the next window start outside it. Otherwise it is now plus interval.
                if (schedule.hasTimeOfDay()) {
                    schedule.setNextTime(schedule.alignToTimeOfDay(System.currentTimeMillis()));
                } else if (schedule.isBounded()) {
                    long now = System.currentTimeMillis();
                    if (schedule.isActiveAt(now)) {
                        schedule.setNextTime(schedule.computeNext(true, now, 7));
                    } else {
                        schedule.setNextTime(schedule.nextWindowStart(System.currentTimeMillis()));
                    }
                } else {
                    schedule.setNextTime(System.currentTimeMillis() + schedule.getInterval());
                }
                host.getDatabase().setNextTime(id, schedule.getNextTime());
                // A timer with a total whose remaining count is 0 gets a full count again. Without
                // this, a re-enabled timer would have no repeats left.
                if (schedule.hasTotal() && schedule.getRemainingCount() == 0) {
                    schedule.setRemainingCount(schedule.getTotal());
                    host.getDatabase().updateRemainingCount(id, schedule.getRemainingCount());
                }
                alarms.setReminder(schedule);
                alarms.scheduleAlarm();
            } else {
                // Disabling only cancels the alarm. The stored next time is left unchanged.
                alarms.setReminder(schedule);
                alarms.cancelAlarm();
            }
            // The row is replaced at its old position first. setEnabled then returns the position
            // after re-sorting, and the list scrolls there.
            timerAdapter.replaceItem(schedule, adapterPosition);
            int newPosition = host.getDatabase().setEnabled(id, enable, bottomFirst, sortMode);
            recyclerView.scrollToPosition(newPosition);
            return newPosition;
        } else {
            AppUtils.showToast((Context) host, R.string.msgText_errorDBread, false);
            return -1;
        }
    }

    @Override
    public void copyTimer(long id) {
        selectedId = id;
        // When no reward is needed, the name dialog opens at once. Otherwise dialog "j" is shown,
        // and onAdError opens the name dialog once the ad was watched. selectedId holds the timer
        // until saveCopy or a dialog result clears it.
        if (RewardUtils.showAdDialogIfNeeded(host.getRewardFragment(), getChildFragmentManager(), R.string.dlgText_paid_extra, "j")) {
            showNameDialog();
        }
    }

    @Override
    public void confirmDelete(long id, String title) {
        // The result of dialog "z" is handled in onDialogResult. Action 1 deletes, while actions 2
        // and 4 redraw the list and clear selectedId, which brings back a row hidden by a swipe.
        selectedId = id;
        ConfirmDialog.newInstance(0, title.concat("\n\n").concat(getString(R.string.msgText_deleteOldAlarm)), R.string.dlgText_rename, R.string.dlgText_deleteOnly, -1).show(getChildFragmentManager(), "z");
    }

    void showNameDialog() {
        // The name field starts with the title of the selected timer. The tag "l" is the one
        // saveCopy dismisses.
        TextInputDialogFragment.newInstance(R.layout.fragment_edit_text, R.string.dlgText_enterName, host.getDatabase().getItem(selectedId).getTitle())
                .show(getChildFragmentManager(), "l");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // selectedId and permissionChecked are saved so that a dialog result arriving after
        // recreation still finds its timer. They are read back in onViewStateRestored.
        outState.putLong("storedId", selectedId);
        outState.putBoolean("permCheck", permissionChecked);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            selectedId = savedInstanceState.getLong("storedId", -1);
            permissionChecked = savedInstanceState.getBoolean("permCheck", false);
        }
    }

    @Override
    public BaseRewardFragment getRewardFragment() {
        return host.getRewardFragment();
    }

    @Override
    public Context getContext2() {
        return getActivity();
    }

    @Override
    public void onDialogResult(byte action, DialogFragment dialog) {
        switch (action) {
            case 1:
                if (dialog instanceof TextInputDialogFragment) {
                    saveCopy(((TextInputDialogFragment) dialog).getInputText());
                } else if (dialog instanceof RewardDialog) {
                    dialog.dismiss();
                } else if (dialog instanceof ConfirmDialog && dialog.getTag().equals("z")) {
                    deleteTimer();
                }
                break;
            case 2:
                if (dialog instanceof ConfirmDialog && dialog.getTag().equals("z")) {
                    timerAdapter.notifyDataSetChanged();
                    selectedId = -1;
                } else if (dialog instanceof RewardDialog) {
                    dialog.dismiss();
                    host.showPremiumDialog();
                }
                break;
            case 3:
                if (dialog instanceof RewardDialog) {
                    String t = dialog.getTag();
                    switch (t) {
                        case "i":
                            // The ad loader gets this fragment as its AdLoader.AdHost. It later
                            // calls onAdError with the dialog tag so the gated action can go on.
                            AdLoader.getInstance().loadAd(getActivity(), this, dialog, R.string.ad_video_freeText, R.string.ad_video_freeLoading);
                            break;
                        case "j":
                            AdLoader.getInstance().loadAd(getActivity(), this, dialog, R.string.ad_video_extraText, R.string.ad_video_extraLoading);
                            break;
                    }
                } else if (dialog instanceof AboutDialog) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacyPolicyLink)));
                        // FLAG_ACTIVITY_NEW_TASK opens the link in a separate task. If no app can
                        // open it, the exception is caught and nothing happens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        // no app to open the link
                    }
                }
                break;
            case 4:
                if (dialog instanceof ConfirmDialog && dialog.getTag().equals("z")) {
                    timerAdapter.notifyDataSetChanged();
                    selectedId = -1;
                }
                break;
        }
    }


    /**
     * Swipe codes: 1 asks to confirm deletion, 2 starts or snoozes the timer, and 3 copies it. For
     * a disabled row, code 2 redraws the row with notifyItemChanged, which undoes the swipe, and
     * shows a hint instead. Code 3 also redraws the row before copyTimer.
     */
    private void onSwipeAction(byte swipeMode, int adapterPosition) {
        switch (swipeMode) {
            case 1:
                confirmDelete(timerAdapter.getTimerId(adapterPosition), timerAdapter.getItemTitle(adapterPosition));
                break;
            case 2:
                if (!timerAdapter.isEnabled(adapterPosition)) {
                    timerAdapter.notifyItemChanged(adapterPosition);
                    AppUtils.showToast((Context) host, R.string.hint_get_missed, false);
                } else {
                    if (timerAdapter.isUnscheduled(adapterPosition)) {
                        startTimer(timerAdapter.getTimerId(adapterPosition));
                    } else {
                        snoozeReminder(timerAdapter.getTimerId(adapterPosition));
                    }
                }
                break;
            case 3:
                timerAdapter.notifyItemChanged(adapterPosition);
                copyTimer(timerAdapter.getTimerId(adapterPosition));
        }
    }

    @Override
    public void onAdError(String dialogType) {
        switch (dialogType) {
            case "i":
                openEditor(false, -1);
                break;
            case "j":
                showNameDialog();
                break;
        }
    }

    private void openBatteryGuide() {
        // The manufacturer name is lowercased and matched against a fixed list. A name not in the
        // list becomes "general", and the result is put into a web page address opened with
        // ACTION_VIEW. If no browser is found, a toast is shown.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        switch (manufacturer) {
            case "xiaomi":
            case "huawei":
            case "samsung":
            case "sony":
            case "wiko":
            case "oppo":
            case "asus":
            case "oneplus":
            case "realme":
            case "vivo":
            case "lenovo":
            case "meizu":
            case "htc":
            case "blackview":
            case "unihertz":
            case "tecno":
            case "motorola":
            case "google":
            case "hmd-global":
                // manufacturer has its own page
                break;
            default:
                manufacturer = "general";
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://dontkillmyapp.com/%s?app=Retimer&?0", manufacturer))));
        } catch (ActivityNotFoundException ex) {
            AppUtils.showToast((Context) host, R.string.msgText_browser, false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits row updates to the time the
        // fragment is visible.
        LocalBroadcastManager.getInstance((Context) host).registerReceiver(updateReceiver,
                new IntentFilter("UPDATE_COUNTDOWN"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance((Context) host).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first check runs on the retained fragment's first resume, if the list is not empty.
        // After that, checkPermissions runs on every resume and its result becomes the new flag.
        if (!permissionChecked) {
            if (host.getReminderStore().consumeFirstRun()) {
                if (timerAdapter != null && timerAdapter.getItemCount() > 0)
                    permissionChecked = host.checkPermissions(true, true);
            }
        } else {
            permissionChecked = host.checkPermissions(true, true);
        }
        // Runs only on API 31 and 32, where AlarmManager.canScheduleExactAlarms is available. The
        // result tells the adapter whether exact alarms are allowed.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && android.os.Build.VERSION.SDK_INT < 33) {
            // check for "Alarms and reminders" permission
            if (timerAdapter != null)
                timerAdapter.setExactAlarmsAllowed(((AlarmManager) ((Context) host).getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms());
        }
        // Removing before posting keeps a single refresh loop. After a fresh onCreateView, this
        // first run only clears skipRefresh; otherwise it reloads at once.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
        host.setToolbar(getString(R.string.timerListTitle), false, false, R.drawable.ic_apps_white_24dp);
    }

}
