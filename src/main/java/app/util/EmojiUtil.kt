/*
 * Sorts code points into emoji and the modifiers that attach to emoji, and hashes text with
 * SHA-256. isEmojiOnly walks a string one code point at a time and combines isEmoji and
 * isEmojiJoiner; removeEmoji in TextHelpers uses the same two tests.
 */
package app.util

import java.security.MessageDigest

/**
 * 絵文字の判定と, 署名用ハッシュ
 */
object EmojiUtil {

  /**
   * [text] の SHA-256 を小文字16進で返します. API の signed_info に使います.
   */
  fun buildCacheKey(text: String): String {
    val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
    // Masking with 0xff makes a negative byte print as two hex digits: byte -1 becomes 255, which
    // prints as "ff". The 32 bytes give 64 characters.
    return digest.joinToString("") { "%02x".format(it.toInt() and 0xff) }
  }

  /**
   * 空白を除いて, 絵文字 (と肌色・異体字セレクタ・結合子) だけから成る場合 true.
   * 空白だけの文字列は false です.
   */
  fun isEmojiOnly(text: CharSequence): Boolean {
    var emojiFound = false
    var i = 0
    while (i < text.length) {
      val cp = Character.codePointAt(text, i)
      when {
        isEmoji(cp) -> emojiFound = true
        // Joiners and whitespace neither count as emoji nor end the scan.
        isEmojiJoiner(cp) || Character.isWhitespace(cp) -> Unit
        else -> return false
      }
      // Stepping by charCount keeps a surrogate pair together: an emoji above U+FFFF takes two
      // chars, so i advances by 2.
      i += Character.charCount(cp)
    }
    return emojiFound
  }

  /**
   * 絵文字の本体となるコードポイント
   */
  fun isEmoji(codePoint: Int): Boolean = when (codePoint) {
    0x00A9, 0x00AE, 0x203C, 0x2049, 0x2122, 0x2139, 0x3030, 0x303D, 0x3297, 0x3299 -> true
    in 0x2190..0x21FF, in 0x2300..0x23FF, in 0x24C2..0x24C2, in 0x25A0..0x25FF,
    in 0x2600..0x27BF, in 0x2900..0x297F, in 0x2B00..0x2BFF,
    in 0x1F000..0x1FAFF -> true
    else -> false
  }

  /**
   * 絵文字に付いて見た目を変えるだけのコードポイント (ZWJ, 異体字セレクタ, キーキャップ, タグ)
   */
  fun isEmojiJoiner(codePoint: Int): Boolean = when (codePoint) {
    0x200D, 0xFE0E, 0xFE0F, 0x20E3 -> true
    in 0xE0020..0xE007F -> true
    else -> false
  }
}
