package app.intro;

import android.content.Context;

/**
 * The list screen, as its adapter (AlarmAdapter) calls it from row clicks, the row menu and the
 * enable switch. Every id is the _id of the timer's DB row.
 */
public interface ReminderHost {

    /** Opens the editor; isNew false with id -1 adds a new timer. */
    void setActive(boolean isNew, long timerId);

    Context getContext2();

    /** Asks before deleting the timer. */
    void renameReminder(long id, String oldName);

    void snoozeReminder(long id);

    /** Copies the timer under a new name. */
    void dismissReminder(long id);

    /** Refills the remaining repeats. */
    void showReminder(long id);

    /** Marks the timer as not missed. */
    void deleteReminder(long id);

    /** Starts a countdown that is not running yet. */
    void startTimer(long id);

    /** Enables (true) or disables the timer; returns its new list position, or -1 if refused. */
    int computeNextRepeat(long id, boolean cancel, int adapterPosition);
}
