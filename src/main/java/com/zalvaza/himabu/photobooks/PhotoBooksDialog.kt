/*
 * A swipe dialog that pages through photo books and opens on a given page. The list travels as
 * JSON in the arguments Bundle, which Android keeps when the dialog is recreated. It is turned
 * back into adapter items when the view is made.
 */
package com.zalvaza.himabu.photobooks

import android.os.Bundle
import android.view.View
import com.zalvaza.himabu.api.response.PhotoBooksResponse
import com.zalvaza.himabu.base.fragment.BaseSwipeDialog
import com.zalvaza.himabu.util.AppUtils
import jp.bralevio.android.utils.view.ItemAdapter

class PhotoBooksDialog : BaseSwipeDialog() {
    companion object {
        fun newInstance(
            photoBooks: List<PhotoBooksResponse.PhotoBook>,
            position: Int
        ): PhotoBooksDialog {
            val dialog = PhotoBooksDialog()
            val bundle = Bundle()
            bundle.putString("photo_books", AppUtils.toJsonForRealm(photoBooks))
            bundle.putInt("position", position)
            dialog.arguments = bundle
            return dialog
        }
    }

    private val adapter = ItemAdapter({ PhotoBookPageAdapter { dismiss() } })

    override fun createAdapter(): ItemAdapter = adapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // newInstance always sets arguments, so the assertion holds for dialogs built through it.
        val bundle = arguments!!
        bundle.getString("photo_books")?.let { json ->
            val photoBooks = AppUtils.fromJsonWithRealm(json, Array<PhotoBooksResponse.PhotoBook>::class.java)
            createAdapter().items = photoBooks.toList()
        }
        // Runs after the items are set, so the start page refers to the restored list. If the JSON
        // is absent, no items are set, but the position is still applied.
        setCurrentItem(bundle.getInt("position"))
    }

}
