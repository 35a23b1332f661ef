package com.zalvaza.himabu.post.tag

import java.util.regex.Pattern

/**
 * The hashtag pattern that HashtagUtil links and searches with.
 */
object HashtagPatterns {

    /**
     * A '#' (or the full-width '＃') at the start of the text or after whitespace, followed by the
     * tag's characters up to the next whitespace or '#'. "hi #cat#dog" matches "#cat" only.
     */
    val pattern: Pattern = Pattern.compile("(?:^|(?<=\\s))[#＃][^\\s#＃]+")
}
