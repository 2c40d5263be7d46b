/*
 * Models one repeating timer and works out when it fires next, changing its own nextTime,
 * doneCount and remaining as it goes. advance steps a Calendar by interval in the unit and by
 * amount in the next smaller unit. isActiveOn tests a moment against dayMask and the minute
 * window, and nextWindowStart finds the next allowed opening. countOccurrences and countUntil jump
 * nextTime in whole steps to the first step at or after a boundary. computeNext and advanceTo
 * chain these calls, so they read and change the same fields, and their results depend on the
 * state that earlier calls left behind.
 */
package cz.zallavex.repetimer;

import android.content.Context;
import android.graphics.Color;

import java.util.Calendar;
import java.util.Objects;

/**
 * A repeating timer: its repeat interval, allowed days of week and time-of-day window,
 * notification settings and progress counters.
 *
 * <ul>
 *   <li>{@code unit} – 0 = minutes, 1 = hours, 2 = days, 3 = weeks, 4 = months, 5 = years.
 *       {@code interval} counts in that unit, {@code amount} in the next smaller one.</li>
 *   <li>{@code dayMask} – bitmask of allowed days of week, bit0 = Monday … bit6 = Sunday;
 *       127 = every day.</li>
 *   <li>{@code startMinutes} / {@code endMinutes} – allowed window in minutes since midnight.
 *       If {@code startMinutes} &gt; {@code endMinutes} the window wraps midnight.</li>
 *   <li>{@code timeOfDay} – minutes since midnight to align to, or negative if not used.</li>
 *   <li>{@code total} / {@code remaining} – repetition limit (0 = unlimited) and how many
 *       repetitions are left.</li>
 * </ul>
 */
public class RepeatSchedule {

	private long rowId;
	private boolean active = false;
	private int baseCount;
	private String title;
	private long nextTime;
	private int timeOfDay;
	private int interval;
	private byte unit;
	private boolean soundEnabled;
	private String soundUri;
	private boolean sysAlarm;
	private byte colorCode;
	private boolean notifyVibrate;
	private boolean alarmMode;
	private byte pin;
	private byte detailType;
	private String detailText;
	/**
	 * Raised by computeNext for some detailSource values, and by advanceTo by the number of steps
	 * it skips.
	 */
	private int doneCount;
	private int amount;
	private int total;
	private int remaining;
	private byte dayMask;
	private int startMinutes;
	private int endMinutes;
	private boolean pending;
	private byte extraType;
	private String extraText;
	private long savedTime;
	private int snoozeMinutes;
	private boolean snoozed;
	private boolean widgetHidden;
	private byte widgetAction;
	private byte externalApp;
	private String externalData;
	private long externalId;

	/**
	 * Arguments are not in field order: timeOfDay comes after endMinutes, and externalId comes
	 * before externalData. baseCount is not a parameter, so it stays 0 until setBaseCount is called.
	 */
	public RepeatSchedule(long rowId, boolean active, String title, long nextTime, int interval, byte unit, boolean soundEnabled, String soundUri, boolean sysAlarm, byte colorCode, boolean notifyVibrate, boolean alarmMode, byte pin, byte detailType, String detailText, int doneCount, int amount, int total, int remaining, byte dayMask, int startMinutes, int endMinutes, int timeOfDay, boolean pending, byte extraType, String extraText, long savedTime, int snoozeMinutes, boolean snoozed, boolean widgetHidden, byte widgetAction, byte externalApp, long externalId, String externalData) {
		this.rowId = rowId;
		this.active = active;
		this.title = title;
		this.nextTime = nextTime;
		this.timeOfDay = timeOfDay;
		this.interval = interval;
		this.unit = unit;
		this.soundEnabled = soundEnabled;
		this.soundUri = soundUri;
		this.sysAlarm = sysAlarm;
		this.colorCode = colorCode;
		this.notifyVibrate = notifyVibrate;
		this.alarmMode = alarmMode;
		this.pin = pin;
		this.detailType = detailType;
		this.detailText = detailText;
		this.doneCount = doneCount;
		this.amount = amount;
		this.total = total;
		this.remaining = remaining;
		this.dayMask = dayMask;
		this.startMinutes = startMinutes;
		this.endMinutes = endMinutes;
		this.pending = pending;
		this.extraType = extraType;
		this.extraText = extraText;
		this.savedTime = savedTime;
		this.snoozeMinutes = snoozeMinutes;
		this.snoozed = snoozed;
		this.widgetHidden = widgetHidden;
		this.widgetAction = widgetAction;
		this.externalApp = externalApp;
		this.externalId = externalId;
		this.externalData = externalData;
	}

	/**
	 * Copies every field one by one, including baseCount, which the long constructor leaves at 0;
	 * the string fields share the same immutable String objects.
	 */
	public RepeatSchedule(RepeatSchedule sourceTime) {
		rowId = sourceTime.getRowId();
		active = sourceTime.isActive();
		baseCount = sourceTime.getBaseCount();
		title = sourceTime.getTitle();
		nextTime = sourceTime.getNextTime();
		timeOfDay = sourceTime.getTimeOfDay();
		interval = sourceTime.interval;
		unit = sourceTime.unit;
		soundEnabled = sourceTime.isSoundEnabled();
		soundUri = sourceTime.getSoundUri();
		sysAlarm = sourceTime.isSysAlarm();
		colorCode = sourceTime.getColorCode();
		notifyVibrate = sourceTime.isNotifyVibrate();
		alarmMode = sourceTime.isAlarmMode();
		pin = sourceTime.getPin();
		detailType = sourceTime.getDetailType();
		detailText = sourceTime.getDetailText();
		doneCount = sourceTime.getDoneCount();
		amount = sourceTime.getAmount();
		total = sourceTime.getTotal();
		remaining = sourceTime.getRemainingCount();
		dayMask = sourceTime.getDayMask();
		startMinutes = sourceTime.getStartMinutes();
		endMinutes = sourceTime.getEndMinutes();
		pending = sourceTime.isPending();
		extraType = sourceTime.getExtraType();
		extraText = sourceTime.getExtraText();
		savedTime = sourceTime.getSavedTime();
		snoozeMinutes = sourceTime.getSnoozeMinutes();
		snoozed = sourceTime.isSnoozed();
		widgetHidden = sourceTime.isWidgetHidden();
		widgetAction = sourceTime.getWidgetAction();
		externalApp = sourceTime.getExternalApp();
		externalId = sourceTime.getExternalId();
		externalData = sourceTime.getExternalData();
	}

	/**
	 * Moves cal forward by one step in place and returns the same object, adding interval first
	 * and amount second; unit 1, interval 2, amount 30 moves 08:10 to 10:40. For months and years
	 * Calendar clamps the day, so 31 January plus one month lands on the last day of February. An
	 * unknown unit leaves cal unchanged.
	 */
	private Calendar advance(Calendar cal) {
		switch (unit) {
			case 0:
				cal.add(Calendar.MINUTE, interval);
				cal.add(Calendar.SECOND, amount);
				break;
			case 1:
				cal.add(Calendar.HOUR_OF_DAY, interval);
				cal.add(Calendar.MINUTE, amount);
				break;
			case 2:
				cal.add(Calendar.DAY_OF_YEAR, interval);
				cal.add(Calendar.HOUR_OF_DAY, amount);
				break;
			case 3:
				cal.add(Calendar.WEEK_OF_YEAR, interval);
				cal.add(Calendar.DAY_OF_YEAR, amount);
				break;
			case 4:
				cal.add(Calendar.MONTH, interval);
				cal.add(Calendar.WEEK_OF_YEAR, amount);
				break;
			case 5:
				cal.add(Calendar.YEAR, interval);
				cal.add(Calendar.MONTH, amount);
				break;
		}
		return cal;
	}

	/**
	 * Places pos at nextTime plus fromCount steps, adding the multiplied offsets in one go, then
	 * corrects fromCount so nextTime ends on the first step at or after endTime, and returns that
	 * step's index. With hourly steps, nextTime 10:00 and endTime 13:30, fromCount 3 starts at
	 * 13:00, walks forward once and gives 14:00 and 4; fromCount 5 starts at 15:00, walks back and
	 * also gives 14:00 and 4. A negative fromCount skips the search and leaves nextTime at the
	 * shifted position.
	 */
	private int countUntil(int aField, int bField, int fromCount, long endTime) {
		Calendar pos = Calendar.getInstance();
		pos.setTimeInMillis(nextTime);
		pos.add(aField, interval * fromCount);
		pos.add(bField, amount * fromCount);
		if (fromCount >= 0) {
			if (pos.getTimeInMillis() >= endTime) {
				// Walks back while the step below is still not before endTime, and fromCount
				// tracks the index of the step kept.
				do {
					long prev = pos.getTimeInMillis();
					pos.add(aField, interval * -1);
					pos.add(bField, amount * -1);
					if (pos.getTimeInMillis() < endTime) {
						nextTime = prev;
						break;
					}
					fromCount--;
				} while (true);
			} else {
				do {
					pos.add(aField, interval);
					pos.add(bField, amount);
					fromCount++;
				} while (pos.getTimeInMillis() < endTime);
				nextTime = pos.getTimeInMillis();
			}
		} else {
			nextTime = pos.getTimeInMillis();
		}
		return fromCount;
	}

	/**
	 * Calendar numbers days from 1 = Sunday to 7 = Saturday, so Sunday maps to bit 64 and Monday
	 * to bit 1; if OR-ing a bit in changes the mask, the bit was clear and the day is refused. The
	 * minute check includes both ends; with a wrapping window 22:00–06:00 (1320, 360), 23:00
	 * passes, 07:00 fails, and the early hours are judged against that calendar day's own bit.
	 */
	private boolean isActiveOn(Calendar cal) {
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case 1:
				if ((dayMask | 64) != dayMask) return false;
				break;
			case 2:
				if ((dayMask | 1) != dayMask) return false;
				break;
			case 3:
				if ((dayMask | 2) != dayMask) return false;
				break;
			case 4:
				if ((dayMask | 4) != dayMask) return false;
				break;
			case 5:
				if ((dayMask | 8) != dayMask) return false;
				break;
			case 6:
				if ((dayMask | 16) != dayMask) return false;
				break;
			case 7:
				if ((dayMask | 32) != dayMask) return false;
				break;
		}
		int nowMinutes = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
		if (startMinutes <= endMinutes) {
			return nowMinutes >= startMinutes && nowMinutes <= endMinutes;
		}
		return nowMinutes >= startMinutes || nowMinutes <= endMinutes;
	}

	/**
	 * Maps a color code to a packed ARGB int; codes 1 to 5 give yellow, green, blue, magenta and
	 * red, 0 or any other value gives white channels, and every result has alpha 0.
	 */
	static int colorForCode(int code) {
		switch (code) {
			case 1:
				return Color.argb(0, 255, 255, 0);
			case 2:
				return Color.argb(0, 0, 255, 0);
			case 3:
				return Color.argb(0, 0, 0, 255);
			case 4:
				return Color.argb(0, 255, 0, 255);
			case 5:
				return Color.argb(0, 255, 0, 0);
			case 0:
			default:
				return Color.argb(0, 255, 255, 255);
		}
	}

	public long getRowId() {
		return rowId;
	}

	void setDoneCount(int value) {
		doneCount = value;
	}

	int getTotal() {
		return total;
	}

	public void setPending(boolean value) {
		pending = value;
	}

	int getRemainingCount() {
		return remaining;
	}

	void setPin(byte value) {
		pin = value;
	}

	/**
	 * Counts the repetition now in progress, capped at total: total 5 with remaining 3 gives 3/5,
	 * and remaining 0 gives min(6, 5) = 5/5. For the same state, formatWithProgress shows 2/5.
	 */
	String getProgress() {
		int completed = Math.min((total - remaining) + 1, total);
		return completed + "/" + total;
	}

	void setDetail(byte type, String value) {
		detailType = type;
		detailText = value;
	}

	String getSoundUri() {
		return soundUri;
	}

	void setNextTime(long value) {
		nextTime = value;
	}

	int getDoneCount() {
		return doneCount;
	}

	void setExtra(byte type, String value) {
		extraType = type;
		extraText = value;
	}

	byte getPin() {
		return pin;
	}

	public void setSnoozeMinutes(int value) {
		snoozeMinutes = value;
	}

	/**
	 * A pending timer with nextTime -1 reports savedTime. Otherwise one step is subtracted, and
	 * Calendar's day clamping means this need not exactly undo advance for months and years.
	 */
	long getLastDueTime() {
		if (pending && nextTime == -1) {
			return savedTime;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(nextTime);
		// An unknown unit subtracts nothing, so nextTime itself is returned.
		switch (unit) {
			case 0:
				cal.add(Calendar.MINUTE, interval * -1);
				cal.add(Calendar.SECOND, amount * -1);
				break;
			case 1:
				cal.add(Calendar.HOUR_OF_DAY, interval * -1);
				cal.add(Calendar.MINUTE, amount * -1);
				break;
			case 2:
				cal.add(Calendar.DAY_OF_YEAR, interval * -1);
				cal.add(Calendar.HOUR_OF_DAY, amount * -1);
				break;
			case 3:
				cal.add(Calendar.WEEK_OF_YEAR, interval * -1);
				cal.add(Calendar.DAY_OF_YEAR, amount * -1);
				break;
			case 4:
				cal.add(Calendar.MONTH, interval * -1);
				cal.add(Calendar.WEEK_OF_YEAR, amount * -1);
				break;
			case 5:
				cal.add(Calendar.YEAR, interval * -1);
				cal.add(Calendar.MONTH, amount * -1);
				break;
		}
		return cal.getTimeInMillis();
	}

	public void setSnoozed(boolean value) {
		snoozed = value;
	}

	/**
	 * Returns interval, the count in the main unit; getAmount returns the count in the smaller
	 * unit.
	 */
	int getRecurrenceAmount() {
		return interval;
	}

	void setSoundEnabled(boolean value) {
		soundEnabled = value;
	}

	byte getUnit() {
		return unit;
	}

	void setBaseCount(int value) {
		baseCount = value;
	}

	int getAmount() {
		return amount;
	}

	void setSysAlarm(boolean value) {
		sysAlarm = value;
	}

	/**
	 * Gives a fixed-length estimate of one step, taking a month as 30 days and a year as 365; unit
	 * 4, interval 1, amount 2 gives 2592000000 + 1209600000 = 3801600000 ms. computeNext and
	 * advanceTo divide by it to guess a step count, which countOccurrences then corrects with real
	 * Calendar arithmetic. An unknown unit gives 0.
	 */
	long getIntervalMillis() {
		switch (unit) {
			case 0:
				return (interval * 60000L) + (amount * 1000L);
			case 1:
				return (interval * 3600000L) + (amount * 60000L);
			case 2:
				return (interval * 86400000L) + (amount * 3600000L);
			case 3:
				return (interval * 604800000L) + (amount * 86400000L);
			case 4:
				return (interval * 2592000000L) + (amount * 604800000L);
			case 5:
				return (interval * 31536000000L) + (amount * 2592000000L);
			default:
				return 0L;
		}
	}

	void setTimeOfDay(int value) {
		timeOfDay = value;
	}

	long getNextTime() {
		return nextTime;
	}

	public void setTitle(String value) {
		title = value;
	}

	public int getSnoozeMinutes() {
		return snoozeMinutes;
	}

	void setNotifyVibrate(boolean value) {
		notifyVibrate = value;
	}

	int getBaseCount() {
		return baseCount;
	}

	public void setWidgetAction(byte value) {
		widgetAction = value;
	}

	int getTimeOfDay() {
		return timeOfDay;
	}

	public String getTitle() {
		return title;
	}

	String getDetailLabel() {
		String normalized = detailText.toLowerCase();
		if (normalized.startsWith("http://") || normalized.startsWith("https://")) {
			String[] parts = detailText.split("//");
			return parts[1];
		}
		return detailText;
	}

	public byte getWidgetAction() {
		return widgetAction;
	}

	// True when the days or the time window restrict when the timer may fire.
	boolean isBounded() {
		// The full window runs from 0 to 1439, which is 23:59; a window ending at 1380 (23:00), or
		// a dayMask other than 127, counts as bounded.
		return dayMask != 127 || startMinutes > 0 || endMinutes < 1439;
	}

	boolean hasTimeOfDay() {
		return timeOfDay >= 0;
	}

	boolean isAlarmMode() {
		return alarmMode;
	}

	boolean isActive() {
		return active;
	}

	/**
	 * The expected nextTime depends on other's state. An active other must match exactly, and an
	 * inactive one without a time of day needs -1 here. One with a time of day is aligned to the
	 * current clock, so the result can change over time. The pin is compared by magnitude only,
	 * and both titles must be non-null. rowId, doneCount, remaining, savedTime, snoozed,
	 * externalApp, externalData and externalId are not compared.
	 */
	public boolean isSameAs(RepeatSchedule other, boolean includeNotificationSettings) {
		if ((other.isActive() && other.getNextTime() != nextTime)
				|| (!other.isActive() && !other.hasTimeOfDay() && nextTime != -1)
				|| (!other.isActive() && other.hasTimeOfDay() && nextTime != other.alignToTimeOfDay(System.currentTimeMillis()))
				|| other.getRecurrenceAmount() != interval
				|| other.getUnit() != unit
				|| other.getAmount() != amount
				|| other.getStartMinutes() != startMinutes
				|| other.getEndMinutes() != endMinutes
				|| other.getDayMask() != dayMask
				|| other.getTimeOfDay() != timeOfDay
				|| other.isAlarmMode() != alarmMode
				|| other.isPending() != pending
				|| other.getSnoozeMinutes() != snoozeMinutes
				|| other.getTotal() != total
				|| other.isSysAlarm() != sysAlarm
				|| other.getDetailType() != detailType
				|| other.getExtraType() != extraType
				|| other.isWidgetHidden() != widgetHidden
				|| other.getWidgetAction() != widgetAction
				|| !other.getTitle().contentEquals(title)
				|| !Objects.equals(other.getDetailText(), detailText)
				|| !Objects.equals(other.getExtraText(), extraText)
				|| Math.abs(other.getPin()) != Math.abs(pin)) {
			return false;
		}
		// Notification fields decide the result only when the caller asks; soundUri uses
		// Objects.equals, so two nulls match, and colorCode is compared as its raw byte.
		if (includeNotificationSettings) {
			return other.isSoundEnabled() == soundEnabled
					&& Objects.equals(other.getSoundUri(), soundUri)
					&& other.isNotifyVibrate() == notifyVibrate
					&& other.getColorCode() == colorCode;
		}
		return true;
	}

	public boolean hasExternalApp() {
		return externalApp != 0;
	}

	public boolean isWidgetHidden() {
		return widgetHidden;
	}

	boolean hasTotal() {
		return total > 0;
	}

	/**
	 * Returns now and touches no field when forceAdvance is false and now already lies on an
	 * allowed day and inside the window. Otherwise it steps once from now, not from nextTime. A
	 * nextTime below 1 is first replaced by now, because the window search counts from nextTime.
	 * After that first return, every path also writes the result to nextTime.
	 */
	long computeNext(boolean forceAdvance, long now, int detailSource) {
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(now);
		if (!forceAdvance && isActiveOn(next)) {
			return next.getTimeInMillis();
		}
		if (nextTime < 1) {
			nextTime = now;
		}
		advance(next);
		// A pending timer that is forced forward snaps to the start of the next window with
		// seconds and millis zeroed, and leaves doneCount and remaining alone.
		if (pending && forceAdvance && !isActiveOn(next)) {
			next.setTimeInMillis(nextWindowStart(next.getTimeInMillis()));
			next.set(Calendar.SECOND, 0);
			next.set(Calendar.MILLISECOND, 0);
			nextTime = next.getTimeInMillis();
			return nextTime;
		}
		// Move forward into the allowed window, giving up after 169 attempts.
		for (int retries = 0; retries < 169 && !isActiveOn(next); retries++) {
			long beforeAdvance = next.getTimeInMillis();
			long start = nextWindowStart(beforeAdvance);
			long missedMillis = start - beforeAdvance;
			// The step count is the gap divided by the fixed step estimate, rounded down; a gap of
			// 5 h 30 min with hourly steps gives 5, so countUntil starts near the answer and moves
			// nextTime to the first step from nextTime at or after the window start.
			int steps = (int) (missedMillis / getIntervalMillis());
			countOccurrences(start, steps);
			next.setTimeInMillis(nextTime);
		}
		// detailSource 0, 4, 5, 6 and 8 add one to doneCount and 1 adds nothing; these six values
		// also take one from remaining when a total is set. Any other value stores the time and
		// returns without touching either counter.
		switch (detailSource) {
			case 0:
				doneCount++;
				break;
			case 1:
				break;
			case 4:
			case 5:
			case 6:
			case 8:
				doneCount++;
				break;
			default:
				nextTime = next.getTimeInMillis();
				return nextTime;
		}
		if (hasTotal()) {
			remaining--;
		}
		nextTime = next.getTimeInMillis();
		return nextTime;
	}

	boolean isSingle() {
		return total == 1;
	}

	/**
	 * Steps from the given now until the Calendar reaches the current wall clock, or until the
	 * counted steps reach maxSkip, which is remaining when a total is set. Steps that land outside
	 * the window jump, via countOccurrences, to the first step at or after the next window start.
	 * With hourly steps and no limit, now 10:00 and the clock at 12:30, the loop ends at 13:00
	 * with skipped 4; the method then returns 12:00, adds 3 to doneCount and leaves nextTime at
	 * 13:00.
	 */
	long advanceTo(long now) {
		long nowMillis = System.currentTimeMillis();
		int maxSkip = hasTotal() ? remaining : Integer.MAX_VALUE;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		long prevTime;
		// It starts at 1 and is taken back by one below unless the limit was hit in the past.
		int skipped = 1;
		do {
			prevTime = cal.getTimeInMillis();
			advance(cal);
			if (isActiveOn(cal)) {
				skipped++;
				nextTime = cal.getTimeInMillis();
			} else {
				// countOccurrences counts from the stored nextTime, which on the first pass may
				// differ from now; cal then follows the nextTime it produced.
				long beforeAdvance = cal.getTimeInMillis();
				long start = nextWindowStart(beforeAdvance);
				long missedMillis = start - beforeAdvance;
				int steps = (int) (missedMillis / getIntervalMillis());
				countOccurrences(start, steps);
				cal.setTimeInMillis(nextTime);
				if (isActiveOn(cal)) {
					skipped++;
				}
			}
		} while (cal.getTimeInMillis() < nowMillis && skipped < maxSkip);
		long result;
		// When the limit is reached while still in the past, the last allowed step is returned and
		// every counted step is kept: with remaining 2, hourly from 10:00 and the clock at 15:00,
		// the loop stops at 11:00 with skipped 2, returns 11:00 and leaves remaining 0.
		if (skipped != maxSkip || cal.getTimeInMillis() >= nowMillis) {
			skipped--;
			result = prevTime;
		} else {
			result = nextTime;
		}
		if (hasTotal()) {
			remaining -= skipped;
		}
		doneCount += skipped;
		return result;
	}

	public boolean isPending() {
		return pending;
	}

	public boolean isSnoozed() {
		return snoozed;
	}

	byte getDetailType() {
		return detailType;
	}

	boolean isSoundEnabled() {
		return soundEnabled;
	}

	String getDetailText() {
		return detailText;
	}

	boolean isSysAlarm() {
		return sysAlarm;
	}

	public byte getExtraType() {
		return extraType;
	}

	boolean isNotifyVibrate() {
		return notifyVibrate;
	}

	public String getExtraText() {
		return extraText;
	}

	/**
	 * Uses the default Calendar, so days and minutes are judged in the device's time zone.
	 */
	boolean isActiveAt(long timestamp) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		return isActiveOn(cal);
	}

	public long getSavedTime() {
		return savedTime;
	}

	byte getDayMask() {
		return dayMask;
	}

	void setAlarmMode(boolean value) {
		alarmMode = value;
	}

	int getStartMinutes() {
		return startMinutes;
	}

	public void setSavedTime(long value) {
		savedTime = value;
	}

	int getEndMinutes() {
		return endMinutes;
	}

	void setDayMask(byte value) {
		dayMask = value;
	}

	/**
	 * Picks the same field pair as advance for the unit and returns the corrected step index from
	 * countUntil; an unknown unit returns fromCount and leaves nextTime alone.
	 */
	int countOccurrences(long endTime, int fromCount) {
		switch (unit) {
			case 0:
				return countUntil(Calendar.MINUTE, Calendar.SECOND, fromCount, endTime);
			case 1:
				return countUntil(Calendar.HOUR_OF_DAY, Calendar.MINUTE, fromCount, endTime);
			case 2:
				return countUntil(Calendar.DAY_OF_YEAR, Calendar.HOUR_OF_DAY, fromCount, endTime);
			case 3:
				return countUntil(Calendar.WEEK_OF_YEAR, Calendar.DAY_OF_YEAR, fromCount, endTime);
			case 4:
				return countUntil(Calendar.MONTH, Calendar.WEEK_OF_YEAR, fromCount, endTime);
			case 5:
				return countUntil(Calendar.YEAR, Calendar.MONTH, fromCount, endTime);
			default:
				return fromCount;
		}
	}

	void setStartMinutes(int value) {
		startMinutes = value;
	}

	/**
	 * Measures the real length of the step that follows nextTime, so month lengths and clock
	 * changes show up; a nextTime on 31 January with a one-month step gives 28 or 29 days, where
	 * getIntervalMillis always gives 30.
	 */
	long getInterval() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(nextTime);
		return advance(cal).getTimeInMillis() - nextTime;
	}

	void setEndMinutes(int value) {
		endMinutes = value;
	}

	int getColor() {
		return colorForCode(colorCode);
	}

	/**
	 * The second argument is stored as soundUri.
	 */
	void setNotification(boolean enabled, String message, boolean vibrate, byte code) {
		soundEnabled = enabled;
		soundUri = message;
		notifyVibrate = vibrate;
		colorCode = code;
	}

	void setColorCode(byte value) {
		colorCode = value;
	}

	byte getColorCode() {
		return colorCode;
	}

	void setActive(boolean value) {
		active = value;
	}

	public byte getExternalApp() {
		return externalApp;
	}

	public void setExternalApp(byte value) {
		externalApp = value;
	}

	public String getExternalData() {
		return externalData;
	}

	public void setExternalData(String value) {
		externalData = value;
	}

	public long getExternalId() {
		return externalId;
	}

	public void setExternalId(long value) {
		externalId = value;
	}

	/**
	 * Returns the first timeOfDay not before from, with seconds zeroed. For example, timeOfDay 450
	 * from 08:00 gives 07:30 the next day. When isBounded is true, the moment must also be allowed.
	 */
	long alignToTimeOfDay(long from) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(from);
		cal.set(Calendar.HOUR_OF_DAY, timeOfDay / 60);
		cal.set(Calendar.MINUTE, timeOfDay % 60);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (isBounded()) {
			while (cal.getTimeInMillis() < from || !isActiveOn(cal)) {
				// Adding one DAY_OF_WEEK moves a whole day ahead and keeps the clock time that was
				// set.
				cal.add(Calendar.DAY_OF_WEEK, 1);
			}
		} else {
			while (cal.getTimeInMillis() < from) {
				cal.add(Calendar.DAY_OF_WEEK, 1);
			}
		}
		return cal.getTimeInMillis();
	}

	public void setWidgetHidden(boolean value) {
		widgetHidden = value;
	}

	/**
	 * Sets only the hour and minute, so seconds and millis stay those of from. The search takes
	 * the first startMinutes moment on an allowed day that is not before from. With window
	 * 22:00–06:00, dayMask Monday only and from Sunday 23:30, the loop finds Monday 22:00, and the
	 * wrap check then picks Monday 00:00, since that is after from and allowed.
	 */
	long nextWindowStart(long from) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(from);
		cal.set(Calendar.HOUR_OF_DAY, startMinutes / 60);
		cal.set(Calendar.MINUTE, startMinutes % 60);
		while (cal.getTimeInMillis() < from || !isActiveOn(cal)) {
			cal.add(Calendar.DAY_OF_WEEK, 1);
		}
		long result = cal.getTimeInMillis();
		// A window that wraps midnight is already open at 00:00 of that day.
		if (startMinutes > endMinutes) {
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			if (from < cal.getTimeInMillis() && isActiveOn(cal)) {
				result = cal.getTimeInMillis();
			}
		}
		return result;
	}

	public void setRowId(long value) {
		rowId = value;
	}

	/**
	 * Always asks AppUtils for the short form; formatInterval lets the caller choose.
	 */
	String describeInterval(Context context) {
		return AppUtils.formatRepeatSummary(interval, unit, amount, context, true);
	}

	/**
	 * Sets interval, unit and amount together, since amount is read in the unit below unit.
	 */
	void setInterval(int newInterval, byte newUnit, int newAmount) {
		interval = newInterval;
		unit = newUnit;
		amount = newAmount;
	}

	String formatInterval(Context context, boolean shortForm) {
		return AppUtils.formatRepeatSummary(interval, unit, amount, context, shortForm);
	}

	public void setTotal(int value) {
		total = value;
	}

	String getSecondaryIntervalText(Context context) {
		// Shows repetitions already done, total minus remaining, always in the short form: total 5
		// with remaining 3 appends 2/5.
		int done = total - remaining;
		return AppUtils.formatRepeatSummary(interval, unit, amount, context, true)
				.concat(", " + done + "/" + total);
	}

	void setRemainingCount(int value) {
		remaining = value;
	}

	String formatWithProgress(Context context, boolean shortForm) {
		// Gives the same progress text as getSecondaryIntervalText, with the form chosen by
		// shortForm.
		int done = total - remaining;
		return AppUtils.formatRepeatSummary(interval, unit, amount, context, shortForm)
				.concat(", " + done + "/" + total);
	}

	void setSoundUri(String value) {
		soundUri = value;
	}
}
