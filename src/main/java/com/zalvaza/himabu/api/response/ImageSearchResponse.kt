/*
 * Models a photo search result as nested classes: an optional page holder that contains a page
 * number and a list of photo items.
 */
package com.zalvaza.himabu.api.response

class ImageSearchResponse(val photos: ImageSearchItem? = null) {
    class ImageSearchItem(val page: Long? = null, val photo: List<PhotoItem> = emptyList()) {
        /**
         * Every photo field is nullable with a null default, so callers must check each one before
         * use.
         */
        class PhotoItem(val id: Long? = null,
                        val owner: String? = null,
                        val secret: String? = null,
                        val server: Long? = null,
                        val farm: Long? = null,
                        val title: String? = null)
    }
}
