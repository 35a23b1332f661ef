/*
 * Holds a hashtag string with the count of posts that use it.
 */
package com.zalvaza.himabu.model

class PostTag(val tag: String = "",
              val postHashtagsCount: Int = 0)
