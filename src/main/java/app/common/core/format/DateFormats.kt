package app.common.core.format

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * API の日付書式. SimpleDateFormat はスレッドセーフでないため, 読むたびに新しく作ります.
 */
object DateFormats {
  /** 生年月日 (birth_date) の書式, 例: 20010401 */
  val FORMAT_YYYYMMDD: DateFormat
    get() = SimpleDateFormat("yyyyMMdd", Locale.US).apply { isLenient = false }
}
