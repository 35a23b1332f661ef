package app.util.text

import android.text.Spannable
import android.text.SpannableString
import android.util.Patterns
import app.util.EmojiUtil

/**
 * [spans] を文字列全体に付けます. 一つの span は一箇所にしか付けられないため, 同じ span を
 * 二度渡すと後の位置だけが残ります.
 */
fun CharSequence.applySpans(spans: List<Any>): CharSequence {
  return SpannableString(this).apply {
    spans.forEach { setSpan(it, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
  }
}

/**
 * 投稿文の整形: 改行とタブ以外の制御文字, 幅のない空白を除き, 3行以上続く空行を2行にします.
 */
fun String.cleanUp(): String {
  return filter { it == '\n' || it == '\t' || !(Character.isISOControl(it) || it in INVISIBLE) }
    .replace(Regex("\n{3,}"), "\n\n")
}

private const val INVISIBLE = "\u200B\u200C\u200E\u200F\u2060\uFEFF"

/**
 * null や空は false
 */
fun isValidEmail(text: CharSequence?): Boolean {
  return !text.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()
}

/**
 * 絵文字と, それに付く結合子・異体字セレクタを取り除きます.
 */
fun String.removeEmoji(): String {
  val sb = StringBuilder(length)
  var i = 0
  while (i < length) {
    val cp = codePointAt(i)
    if (!EmojiUtil.isEmoji(cp) && !EmojiUtil.isEmojiJoiner(cp)) {
      sb.appendCodePoint(cp)
    }
    i += Character.charCount(cp)
  }
  return sb.toString()
}

/**
 * 数字 [this] を [language] の数字で返します. タイ語 ("th") はタイ数字, それ以外と数字でない文字は
 * そのままです.
 */
fun Char.toLocalizedDigit(language: String): Char {
  return if (language == "th" && this in '0'..'9') '\u0E50' + (this - '0') else this
}
