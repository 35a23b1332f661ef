/*
 * Checks the form of the cache key and which strings count as emoji-only.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmojiUtilTest {
    @Test public void signatureIsLowerHexSha256() {
        // The expected key is a fixed digest of the text, written in 64 lower-case hex characters.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
            EmojiUtil.INSTANCE.buildCacheKey("abc"));
    }

    @Test public void emojiOnlyIgnoresSpacesModifiersAndJoiners() {
        assertTrue(EmojiUtil.INSTANCE.isEmojiOnly("\uD83D\uDE00 \uD83D\uDC4D\uD83C\uDFFD"));
        assertTrue(EmojiUtil.INSTANCE.isEmojiOnly("\u2764\uFE0F"));
        assertTrue(EmojiUtil.INSTANCE.isEmojiOnly("\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67"));
        assertFalse(EmojiUtil.INSTANCE.isEmojiOnly("hi \uD83D\uDE00"));
        // Whitespace alone is not emoji-only, so at least one emoji is required.
        assertFalse(EmojiUtil.INSTANCE.isEmojiOnly("  "));
    }
}
