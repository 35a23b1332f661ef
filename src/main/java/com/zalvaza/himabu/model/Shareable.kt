/*
 * Wraps a post or a group as something to share. Both default to null, and neither is required.
 */
package com.zalvaza.himabu.model

class Shareable(
        val post: Post? = null,
        val group: Group? = null
)
