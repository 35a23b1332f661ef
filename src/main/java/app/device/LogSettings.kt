package app.device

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
}
