/*
 * Turns hashtag matches in a TextView into clickable links without underlines, and finds hashtags
 * with their offsets in plain text, both using the HashtagPatterns pattern.
 */
package com.zalvaza.himabu.post.tag

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView

object HashtagUtil {

    class URLSpanNoUnderline(url: String) : URLSpan(url) {
        /**
         * Lets URLSpan apply its normal link styling first, then turns only the underline off, so
         * the link colour stays.
         */
        override fun updateDrawState(paint: TextPaint?) {
            super.updateDrawState(paint)
            paint?.isUnderlineText = false
        }
    }

    // Swaps every URLSpan for one that draws without an underline
    private fun replaceUrlSpans(view: TextView) {
        SpannableString(view.text).let { newPost ->
            newPost.getSpans(0, newPost.length, URLSpan::class.java)
                .forEach {
                    val start = newPost.getSpanStart(it)
                    val end = newPost.getSpanEnd(it)
                    newPost.removeSpan(it)
                    newPost.setSpan(URLSpanNoUnderline(it.url), start, end, 0)
                }
            view.text = newPost
        }
    }

    fun linkifyHashtags(textView: TextView) {
        if (HashtagPatterns.pattern.matcher(textView.text).find()) {
            // Linkify puts this scheme in front of each matched text to form the span URL and
            // gives the view a link movement method; when nothing matches, the movement method is
            // cleared instead.
            Linkify.addLinks(textView, HashtagPatterns.pattern, "himabu-hashtag://")
            replaceUrlSpans(textView)
        } else {
            textView.movementMethod = null
        }
    }

    class HashtagMatch(val tag: String, val start: Int) {
        /**
         * Exclusive end offset; for example, "#a" starting at 3 ends at 5.
         */
        val end = start + tag.length
    }

    fun findHashtags(text: String): List<HashtagMatch> {
        val list = mutableListOf<HashtagMatch>()
        if (text.isBlank()) {
            return list
        }
        val matcher = HashtagPatterns.pattern.matcher(text)
        while (matcher.find()) {
            val tag = matcher.group().trim()
            // For repeated tags, the search starts at the end of the latest earlier match
            // containing this tag; in "#a #a" the second search starts at 2 and finds index 3.
            val startIndex = list.findLast { it.tag.contains(tag) }?.end ?: 0
            text.indexOf(tag, startIndex).also { index ->
                list.add(HashtagMatch(tag, index))
            }
        }
        return list
    }
}
