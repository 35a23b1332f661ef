/*
 * Hosts the photo book list screen: it sets the container layout and title, then places
 * PhotoBooksFragment in the container.
 */
package com.zalvaza.himabu.photobooks

import android.os.Bundle
import com.zalvaza.himabu.R
import com.zalvaza.himabu.activity.BaseActivity

class PhotoBooksActivity : BaseActivity() {

    private fun showPhotoBooksFragment() {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, PhotoBooksFragment.newInstance(), "photo_books_fragment")
            commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the transaction so that R.id.container exists for replace.
        setContentView(R.layout.activity_container)
        setTitle(R.string.photo_book_title)
        showPhotoBooksFragment()
    }

}
