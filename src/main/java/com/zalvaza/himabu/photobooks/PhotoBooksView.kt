/*
 * Callbacks the presenter drives: show the fetched list, open the dialog at a position, and report
 * errors.
 */
package com.zalvaza.himabu.photobooks

import com.zalvaza.himabu.api.response.PhotoBooksResponse
import com.zalvaza.himabu.base.ErrorDialogHost
import com.zalvaza.himabu.base.ErrorListener

interface PhotoBooksView : ErrorListener, ErrorDialogHost {
    fun showPhotoBooksDialog(position: Int)
    fun showPhotoBooks(items: List<PhotoBooksResponse.PhotoBook>)
}
