/*
 * Wraps a list of YoutubeItem values that defaults to empty, not null.
 */
package com.zalvaza.himabu.api.response

import com.zalvaza.himabu.model.YoutubeItem

class YoutubeResponse(val items: List<YoutubeItem> = emptyList())
