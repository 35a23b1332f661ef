package app.util.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextHelpersTest {
    @Test public void emailNeedsLocalPartAtAndDottedDomain() {
        assertTrue(TextHelpersKt.isValidEmail("taro.yamada+1@example.co.jp"));
        assertFalse(TextHelpersKt.isValidEmail("taro@example"));
        assertFalse(TextHelpersKt.isValidEmail("taro example.com"));
        assertFalse(TextHelpersKt.isValidEmail(""));
        assertFalse(TextHelpersKt.isValidEmail(null));
    }

    @Test public void removeEmojiKeepsTheText() {
        assertEquals("Hi there!", TextHelpersKt.removeEmoji("Hi\uD83D\uDE00 there\uD83D\uDC4D\uD83C\uDFFD!\u2764\uFE0F"));
    }

    @Test public void cleanUpDropsInvisiblesAndLimitsBlankLines() {
        assertEquals("a\n\nb\tc", TextHelpersKt.cleanUp("a\u200B\n\n\n\nb\tc\u0007"));
    }

    @Test public void thaiGetsThaiDigitsOthersKeepAscii() {
        assertEquals('\u0E57', TextHelpersKt.toLocalizedDigit('7', "th"));
        assertEquals('7', TextHelpersKt.toLocalizedDigit('7', "ja"));
    }
}
