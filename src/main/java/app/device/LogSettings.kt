package app.device

import android.util.Log

/**
 * アプリのログ出力設定
 */
object LogSettings {
  /**
   * アプリのログタグ
   */
  var tag: String = ""

  /**
   * アプリのログ出力レベル
   */
  var level: Int = 0

  /**
   * [owner] のクラス名を付けたデバッグログ (level 2 以上)
   */
  fun d(owner: Any, message: String) {
    if (level >= 2) {
      Log.d("$tag.${owner.javaClass.simpleName}", message)
    }
  }

  /**
   * [owner] のクラス名を付けたエラーログ (level 1 以上)
   */
  fun e(owner: Any, message: String) {
    if (level >= 1) {
      Log.e("$tag.${owner.javaClass.simpleName}", message)
    }
  }
}
