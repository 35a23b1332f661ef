/*
 * Applies a chosen app language to an activity by overriding its configuration and the JVM default
 * locale, using the device's top-priority locale when the choice is AUTO. Failures while applying
 * are logged through LogSettings at level 1 or above and otherwise ignored.
 */
package app.device

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.util.Log
import java.util.Locale

/**
 * 言語設定を適用するユーティリティオブジェクト
 */
object LocaleHelper {

  /**
   * [supportLanguage] に一致する言語設定を, [activity] のコンテキストに適用します.
   */
  fun applyLanguage(activity: Activity, supportLanguage: SupportedLanguage) {
    val locale = resolveLocale(supportLanguage)
    try {
      val config = Configuration().apply {
        setLocale(locale)
      }
      // applyOverrideConfiguration throws IllegalStateException once the activity's resources
      // exist, so this must run before they are first read; such a failure lands in the catch
      // below.
      activity.applyOverrideConfiguration(config)
      Locale.setDefault(locale)
    } catch (e: Exception) {
      if (LogSettings.level >= 1) {
        Log.e("${LogSettings.tag}.${LocaleHelper::class.java.simpleName}", "${Thread.currentThread().name} attachBaseContext error $e")
      }
    }
  }

  /**
   * [lang] から [Locale] に変換します.
   * [SupportedLanguage.AUTO] の場合は端末のロケールを返します.
   */
  private fun resolveLocale(lang: SupportedLanguage): Locale {
    return lang.locale ?: getSystemLocale()
  }

  /**
   * 端末のロケールを返します.
   * 複数選ばれている場合, 優先度の最も高いロケールを返します.
   */
  private fun getSystemLocale(): Locale {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      LocaleList.getDefault()[0]
    } else {
      Locale.getDefault()
    }
  }

  /**
   * アプリで使用する言語を示す Enum
   */
  enum class SupportedLanguage(
    val locale: Locale?
  ) {
    AUTO(null),
    ENGLISH(Locale.ENGLISH),
    INDONESIAN(Locale("in")),
    JAPANESE(Locale.JAPANESE),
    KOREAN(Locale.KOREAN),
    RUSSIAN(Locale("ru")),
    SIMPLIFIED_CHINESE(Locale.SIMPLIFIED_CHINESE),
    THAI(Locale("th"));

    companion object {
      /**
       * Locale の language string から 対応する言語Enum を取得します.
       * 未対応の言語の場合 [AUTO] を返します.
       */
      fun fromLanguage(languageString: String): SupportedLanguage {
        // AUTO has no locale, so it never matches a language string and is only returned as the
        // fallback.
        return SupportedLanguage.values().find { it.locale?.language == languageString } ?: AUTO
      }
    }
  }

}
