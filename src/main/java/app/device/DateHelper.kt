/*
 * Formats times for display as relative spans, clock-style durations and whole-year ages from
 * birth date strings. Every "now" comes from TimeUtil.nowMillis, so replacing its provider changes
 * the results of all three.
 */
package app.device

import android.text.format.DateUtils
import java.text.DateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

object DateHelper {

    /**
     * Takes epoch seconds, converts them to milliseconds and measures the span against the current
     * time.
     */
    fun getRelativeTimeFromSeconds(seconds: Long): CharSequence {
        val millis = TimeUnit.SECONDS.toMillis(seconds)
        return getRelativeTimeSpan(millis)
    }

    fun getRelativeTimeSpan(time: Long, now: Long = TimeUtil.nowMillis()): CharSequence {
        // A minimum resolution of 0 lets the span go down to seconds, and FORMAT_ABBREV_ALL
        // shortens the unit and month names.
        return DateUtils.getRelativeTimeSpanString(
            time,
            now,
            0L,
            DateUtils.FORMAT_ABBREV_ALL
        )
    }

    fun formatDuration(millis: Long): String {
        // Hours lead only from one hour up: 3,725,000 ms is 1 h 2 min 5 s and formats as "1:02:05".
        val seconds =
            TimeUnit.MILLISECONDS.toSeconds(millis) % TimeUnit.MINUTES.toSeconds(1)
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(millis) % TimeUnit.HOURS.toMinutes(1)
        // Hours are never wrapped, so 90,000,000 ms formats as "25:00:00".
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds)
        }
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Returns null when the string cannot be parsed or when the computed age is negative.
     */
    fun ageFromBirthDate(birthDateString: String, dateFormat: DateFormat): Int? {
        var age: Int? = null
        TimeUtil.parseCalendar(birthDateString, dateFormat)?.let { birthDate ->
            val today = Calendar.getInstance().apply {
                timeInMillis = TimeUtil.nowMillis()
            }
            // Example: a birth date of 2000-06-15 checked on 2024-06-14 gives 24, and because the
            // day is not yet reached it becomes 23.
            age = today[Calendar.YEAR] - birthDate[Calendar.YEAR]
            // Birthday not reached yet this year
            if (today[Calendar.MONTH] < birthDate[Calendar.MONTH] ||
                (today[Calendar.MONTH] == birthDate[Calendar.MONTH] &&
                        today[Calendar.DAY_OF_MONTH] < birthDate[Calendar.DAY_OF_MONTH])) {
                age = age!! - 1
            }
        }
        // A birth date later this year gives 0 - 1 = -1, which is dropped to null.
        return age?.takeIf { it >= 0 }
    }
}
