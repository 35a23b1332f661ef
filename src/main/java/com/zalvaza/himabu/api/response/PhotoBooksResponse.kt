/*
 * Wraps a list of photo books, empty when none is given.
 */
package com.zalvaza.himabu.api.response

class PhotoBooksResponse(val photoBooks: List<PhotoBook> = emptyList()) {
    class PhotoBook(
        val id: Long,
        val title: String,
        val description: String,
        val icon: String
    )
}
