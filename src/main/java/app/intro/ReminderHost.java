package app.intro;

import android.content.Context;

/**
 * The list screen, as its adapter (AlarmAdapter) calls it from row clicks, the row menu and the
 * enable switch. Every id is the _id of the timer's DB row.
 */
public interface ReminderHost {

    /** Opens the editor; isEdit false with id -1 adds a new timer. */
    void openEditor(boolean isEdit, long timerId);

    Context getContext2();

    /** Asks before deleting the timer. */
    void confirmDelete(long id, String title);

    void snoozeReminder(long id);

    /** Copies the timer under a new name. */
    void copyTimer(long id);

    /** Refills the remaining repeats. */
    void resetRepeats(long id);

    /** Cancels the timer's snooze. */
    void cancelSnooze(long id);

    /** Starts a countdown that is not running yet. */
    void startTimer(long id);

    /** Enables (true) or disables the timer; returns its new list position, or -1 if refused. */
    int setTimerEnabled(long id, boolean enable, int adapterPosition);
}
