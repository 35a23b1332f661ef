/*
 * Parses year, month and day texts into a calendar date and checks it as a birth date whose age
 * must fall within a given range. The date is checked strictly, so February 30 yields a null date.
 */
package app.device

import app.device.TimeUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/**
 * 年月日の入力を表すデータ
 */
class DateInput(
  val yearText: String,
  val monthText: String,
  val dayText: String
) {
  private val year = yearText.toIntOrNull()
  private val month = monthText.toIntOrNull()
  private val day = dayText.toIntOrNull()
  private val isValid: Boolean = year != null && month != null && day != null && year.isValidDate(month, day)

  /**
   * Calendar months are zero-based, so the month text is shifted down by one.
   */
  val date = if (isValid) GregorianCalendar(year!!, month!! - 1, day!!) else null

  fun validate(
    validYearRange: IntRange,
    errorInvalid: String,
    errorTooNew: String,
    errorTooOld: String
  ): String? {
    // A blank or non-numeric field returns null, the same result as a valid date.
    if (year == null || month == null || day == null) {
      return null
    }
    // 現在年を取得
    fun getCurrentYear(): Int = GregorianCalendar().also { it.timeInMillis = TimeUtil.nowMillis() }.get(Calendar.YEAR)
    // Age is the year difference only: a birth year 20 years before the current year gives 20
    // whatever the month and day.
    val age = getCurrentYear() - year  // 現在年と比較した年齢
    // 有効な生年月日かを確認
    if (!isValid || age < 0) {
      return errorInvalid
    }
    // 有効な範囲かを確認
    if (age < validYearRange.first) {
      return errorTooNew
    }
    if (age > validYearRange.last) {
      return errorTooOld
    }
    return null
  }

}

/**
 * 日付が有効かを確認する拡張関数
 */
private fun Int.isValidDate(month: Int, day: Int): Boolean = try {
  val sdf = SimpleDateFormat("yyyy MM dd", Locale.getDefault())
  sdf.isLenient = false
  sdf.parse("$this $month $day")
  true
} catch (ignored: Exception) {
  false
}
