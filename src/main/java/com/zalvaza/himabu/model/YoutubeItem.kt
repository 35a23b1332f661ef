/*
 * Models a YouTube item whose optional snippet carries a nullable title and description.
 */
package com.zalvaza.himabu.model

@Suppress("unused")
class YoutubeItem(val snippet: Snippet? = null) {

    class Snippet(val title: String? = null,
                  val description: String? = null)
}
