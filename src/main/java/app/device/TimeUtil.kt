/*
 * Holds the program's replaceable clock and its Japanese era helpers. All "now" values pass
 * through timeProvider, which defaults to the system clock and can be swapped with
 * setTimeProvider. Era lookup compares a date with each era's start date, newest first, and counts
 * era years from 1.
 */
package app.device

import java.text.DateFormat
import java.util.Calendar
import java.util.GregorianCalendar

object TimeUtil {
    enum class JapaneseEra(private val japaneseName: String, private val startDate: GregorianCalendar) {
        REIWA("令和", GregorianCalendar(2019, Calendar.MAY, 1)),
        HEISEI("平成", GregorianCalendar(1989, Calendar.JANUARY, 8)),
        SHOWA("昭和", GregorianCalendar(1926, Calendar.DECEMBER, 25)),
        TAISHO("大正", GregorianCalendar(1912, Calendar.JULY, 30)),
        MEIJI("明治", GregorianCalendar(1868, Calendar.JANUARY, 1));

        fun getStartDate(): GregorianCalendar = startDate

        fun getName(): String = japaneseName
    }

    /**
     * A replaced provider affects every later caller, including DateHelper and ActionThrottle.
     */
    private var timeProvider: () -> Long = SystemTimeProvider

    fun setTimeProvider(provider: () -> Long) {
        timeProvider = provider
    }

    /**
     * Integer division truncates, so 1,999 ms gives 1 s.
     */
    fun nowSeconds(): Long = nowMillis() / 1000

    fun nowMillis(): Long = timeProvider()

    fun GregorianCalendar.toJapaneseString(): String? {
        // Calendar months are zero-based, so 1 is added. The whole result is null when findEra
        // matches no era.
        val month = get(Calendar.MONTH) + 1
        val day = get(Calendar.DAY_OF_MONTH)
        return findEra(this)?.let { (era, year) ->
            "${era.getName()}${year}年${month}月${day}日"
        }
    }

    // Eras are listed newest first, so the first era starting on or before the date is the matching one
    fun findEra(date: GregorianCalendar): Pair<JapaneseEra, Int>? {
        for (era in JapaneseEra.values()) {
            if (date >= era.getStartDate()) {
                // Example: 2020-03-01 is on or after Reiwa's start of 2019-05-01, so the year is
                // 2020 - 2019 + 1 = 2.
                return era to (date[Calendar.YEAR] - era.getStartDate()[Calendar.YEAR] + 1)
            }
        }
        // Dates before 1868-01-01 match no era.
        return null
    }

    fun parseCalendar(dateString: String, dateFormat: DateFormat): Calendar? {
        return try {
            Calendar.getInstance().apply {
                // Any failure, including a null parse result, is caught and yields null; the
                // calendar uses the default time zone.
                time = dateFormat.parse(dateString)!!
            }
        } catch (e: Exception) {
            null
        }
    }
}
